/*
 * Stores the daily-ad bookkeeping in a single record of a RecordStore. rsSaveImei serialises
 * Info.rms_time and MainThread.everyADControl through the shared byte-array data streams, and
 * rsLoadImei reads them back in the same order. The tool* helpers create and dispose those public
 * stream fields, so a start call must come before any read or write, and the matching close
 * releases them. Save and load each open the store, work on record 1 and then close it.
 */
package com.galvelor.extra;

import com.galvelor.GameLib.Info;
import com.quabelia.magicsword.MainThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 本地存储
 */
public class DataBase {
    /**
     * These four stream fields are shared by both directions and replaced on each start call. They
     * are null when no stream is open.
     */
    public ByteArrayInputStream bis=null;
    public DataInputStream dis=null;
    public ByteArrayOutputStream bos=null;
    public DataOutputStream dos=null;
    private RecordStore rs;

    public DataBase() {
    }

    public void toolStartInputStream(byte[] buffer){
        try {
            bis=new ByteArrayInputStream(buffer);
            dis=new DataInputStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toolCloseInputStream(){
        try {
            if(bis!=null)bis.close();
            if(dis!=null)dis.close();
            bis=null;
            dis=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toolStartOutputStream(){
        try {
            bos =new ByteArrayOutputStream();
            dos =new DataOutputStream(bos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolCloseOutputStream(){
        try {
            if(bos !=null)bos.close();
            if(dos !=null)dos.close();
            bos =null;
            dos =null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The record layout is an int count, then count ints from rms_time, then one byte of
     * everyADControl. For an rms_time of length 3 this is 4 + 12 + 1 = 17 bytes. The first save
     * adds the record, which becomes record 1 in an empty store, and later saves overwrite record
     * 1.
     */
    public void rsSaveImei() {
        try {
            rs = RecordStore.openRecordStore("Master_1_time", true);
            toolStartOutputStream();
            int len= Info.rms_time.length;
            dos.writeInt(len);
            for(int i=0;i<len;i++){
                dos.writeInt(Info.rms_time[i]);
            }
            dos.writeByte(MainThread.everyADControl);
            byte[] beValue = bos.toByteArray();
            if (rs.getNumRecords() <= 0) {
                rs.addRecord(beValue, 0, beValue.length);
            } else {
                rs.setRecord(1, beValue, 0, beValue.length);
            }
            toolCloseOutputStream();
            rs.closeRecordStore();
        } catch (Exception ex) {
        	// On failure the output streams are released before the error is passed to
        	// MainThread.postError.
        	toolCloseOutputStream();
            MainThread.postError(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Fields are read in exactly the order rsSaveImei wrote them, and rms_time is replaced by a
     * new array sized from the stored count. When the store has no record yet, rms_time and
     * everyADControl keep their current values.
     */
    public void rsLoadImei()  {
        try {
            rs = RecordStore.openRecordStore("Master_1_time", true);
            if (rs.getNumRecords() > 0) {
                byte[] beValue = rs.getRecord(1);
                toolStartInputStream(beValue);
                int len=dis.readInt();
                Info.rms_time=new int[len];
                for(int i=0;i<len;i++){
                    Info.rms_time[i]=dis.readInt();
                }
                MainThread.everyADControl=dis.readByte();
                toolCloseInputStream();
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
        	toolCloseInputStream();
            MainThread.postError(ex);
            ex.printStackTrace();
        }
    }


}
