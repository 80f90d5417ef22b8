/*
 * Runs one game character on top of Person, keeping its stats in the shared Info.rmsOnealValue
 * table in the row at style * Info.onealValueLen. Each frame, action() counts down delays, applies
 * the dash skip or the walk loop, moves the player through the attackList combo, and then either
 * switches to the queued act, chosen by the priority tables, or moves via act_move. act_change
 * loads the animation and the per-frame move for a new action from the Info tables, keyed by style
 * * LEN + act. UpdataValue and replaceProp update the stored stats on level changes and when
 * equipment is swapped. The priority table is static, so setPersonMode on any instance changes it
 * for every instance.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.GameView;

public class Oneal extends Person {
   public static final byte ATTACK1 = 6;
   public static final byte ATTACK2 = 7;
   public static final byte ATTACK3 = 8;
   public static final byte ATTACK4 = 9;
   public static final byte ATTACK5 = 10;
   public static final byte BE_ATTED = 3;
   public static final byte BE_FLY = 4;
   public static final byte DEAD = 2;
   /**
    * Row width of the per-style action tables: _idx = style * LEN + act, so style 2 with MOVE
    * gives index 33; mlen uses the same width for Info.rMove_idx.
    */
   public static final byte LEN = 16;
   public static final byte MATTACK1 = 11;
   public static final byte MATTACK2 = 12;
   public static final byte MATTACK3 = 13;
   public static final byte MATTACK4 = 14;
   public static final byte MOVE = 1;
   public static final byte SHENGJI = 15;
   public static final byte STAND = 0;
   public static final byte YUN = 5;
   // action priority tables, indexed by action id
   private static byte[] priority = new byte[]{1, 0, 20, 10, 10, 15, 2, 2, 2, 2, 2, 4, 4, 4, 4, 11, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2, 2, 2, 2};
   /**
    * Used instead of priority when type is not 0; compared with the mode 0 priority table, it
    * swaps the ranks of BE_FLY and YUN (15 and 10). Both tables have 30 entries and are indexed by
    * act ids.
    */
   private static byte[] trainpri = new byte[]{1, 0, 20, 10, 15, 10, 2, 2, 2, 2, 2, 4, 4, 4, 4, 11, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2, 2, 2, 2};
   private short _idx;
   public byte attackNum;
   public byte curCount;
   public boolean isDash;
   public boolean isMove;
   public int moCount;
   int move_id;
   int move_len;
   /**
    * deAct reports false while curr_act is any of these.
    */
   private byte[] pauseAct = new byte[]{DEAD, BE_ATTED, BE_FLY};
   public byte roleId;
   public byte typeId;
   public boolean inKnee = false;
   public boolean inBand = false;
   public boolean isDemo = false;
   public int beCount = 0;
   public short shenCount = 20;
   public short curShenCount = -1;
   public boolean wuDi;
   public int wuDiCount = -1;
   public int wuDiMax = -1;
   public byte weapLevel;
   /**
    * Five growth factors per style (factorLen), read at style * factorLen + k for k 0..4 in
    * UpdataValue, so the 20 entries cover styles 0 to 3.
    */
   public byte[] onealFactor = new byte[]{13, 12, 10, 12, 12, 17, 7, 16, 0, 14, 12, 18, 0, 18, 11, 14, 10, 12, 0, 12};
   public byte factorLen = 5;
   public final byte VHP = 0;
   public final byte VSP = 1;
   public final byte VWAP = 2;
   public final byte VMAP = 3;
   public final byte VWDEF = 4;
   public final byte VLUCK = 5;
   short bangCount = 0;
   byte[] onealDead = new byte[]{8, 9, 8, 8};
   int _AttCont = 5;
   byte mlen = 16;
   byte BandP = -1;
   /**
    * Combo chain indexed by bang; action() advances bang each time the current step's act matches,
    * and wraps to 0 after the fourth.
    */
   byte[] attackList = new byte[]{ATTACK1, ATTACK2, ATTACK3, ATTACK4};
   short[] offAttact = new short[]{1, 4, 10};
   /**
    * Frame offset at which holdAction loops the walk animation back.
    */
   int count = 7;


   public Oneal(int xml_id, int style) {
      this.xml_id = xml_id;
      this.style = style;
      this.markId = style;
      this.nameID = style;
      this.curr_act = STAND;
      // MAXSP must be non-zero before act_change runs, because act_change divides SP by MAXSP.
      this.MAXSP = 10;
      this.SP = 10;
      this.MAXHP = 10;
      this.HP = 10;
      this.act_change(STAND);
      this.enable = true;
      this.speedX = 20;
      this.speedY = 16;
      if(this.type == 2) {
         this.speedX = 10;
         this.speedY = 8;
      }

      this.TYPE = 5;
      // Runs last, so in modes 0 and 1 it restores speed 20/16 even after the type 2 halving
      // above.
      this.setPersonMode();

   }

   /**
    * A count of 0 with a max of time marks it active; removeWuDi uses -1 in both fields to mark it
    * inactive.
    */
   public void setWuDi(int time) {
      this.wuDi = true;
      this.wuDiCount = 0;
      this.wuDiMax = time;
   }

   public void removeWuDi() {
      this.wuDi = false;
      this.wuDiCount = -1;
      this.wuDiMax = -1;
   }

   /**
    * Returns false while the character is DEAD, BE_ATTED or BE_FLY, and true in every other
    * action.
    */
   public boolean deAct() {
      int i = 0;

      for(int len = this.pauseAct.length; i < len; ++i) {
         if(this.curr_act == this.pauseAct[i]) {
            return false;
         }
      }

      return true;
   }

   public void setPersonMode() {
      this.moveSign = 0;
      // Replaces the static table shared by all instances. Mode 0 ranks MOVE at 0, below STAND's
      // 1, so the priority check never starts walking from STAND and action() handles that case on
      // its own. Modes 1 to 3 rank MOVE at 3, and any other mode keeps the current table.
      if(GameLogic.mode == 0) {
         priority = new byte[]{1, 0, 20, 10, 15, 10, 2, 2, 2, 2, 2, 4, 4, 4, 4, 11, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2, 2, 2, 2};
      } else if(GameLogic.mode != 1 && GameLogic.mode != 2) {
         if(GameLogic.mode == 3) {
            priority = new byte[]{1, 3, 20, 10, 15, 10, 2, 2, 2, 2, 2, 4, 4, 4, 4, 11, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2, 2, 2, 2};
         }
      } else {
         priority = new byte[]{1, 3, 20, 10, 15, 10, 2, 2, 2, 2, 2, 4, 4, 4, 4, 11, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2, 2, 2, 2};
      }

      if(GameLogic.mode == 1 || GameLogic.mode == 0) {
         this.speedX = 20;
         this.speedY = 16;
      }

   }

   /**
    * Each stat follows f(L) = L*L*k*factor/1000 + base*(1 + L/10), and the stored value grows by
    * f(curLevel) - f(beLevel), truncated to int. For HP of style 0 (factor 13, k 200) with base B,
    * going from level 1 to 2 adds 10.4 + 1.2B - (2.6 + 1.1B) = 7.8 + 0.1B.
    */
   public void UpdataValue(int curLevel, int beLevel) {
      float bhpGrowth;
      float bhp;
      float bsp;
      float bwap;
      float bmap;
      float bwdef;
      // A beLevel of 0 means a fresh start: the stat slots are zeroed, luck is seeded from the
      // base table, and the b* terms are 0, so the full f(curLevel) is stored.
      if(beLevel != 0) {
         bhpGrowth = beLevel * 200 * beLevel * this.onealFactor[this.style * this.factorLen + 0] / 1000.0F;
         bhp = bhpGrowth + Info.onealInfo[this.style * Info.onealInfoLen + 0] * (1.0F + beLevel / 10.0F);
         bsp = beLevel * 40 * beLevel * this.onealFactor[this.style * this.factorLen + 1] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 1] * (1.0F + beLevel / 10.0F);
         bwap = beLevel * 20 * beLevel * this.onealFactor[this.style * this.factorLen + 2] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 2] * (1.0F + beLevel / 10.0F);
         bmap = beLevel * 20 * beLevel * this.onealFactor[this.style * this.factorLen + 3] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 3] * (1.0F + beLevel / 10.0F);
         bwdef = beLevel * 15 * beLevel * this.onealFactor[this.style * this.factorLen + 4] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 4] * (1.0F + beLevel / 10.0F);
      } else {
         Info.rmsOnealValue[this.style * Info.onealValueLen + 0 + 2] = 0;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 1 + 2] = 0;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 2 + 2] = 0;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 3 + 2] = 0;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 4 + 2] = 0;
         // Base luck is copied into offsets 7, 9 and 11, and a third of it into offset 44.
         int luck = Info.onealInfo[this.style * Info.onealInfoLen + 5];
         Info.rmsOnealValue[this.style * Info.onealValueLen + 5 + 2] = luck;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 9] = luck;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 11] = luck;
         Info.rmsOnealValue[this.style * Info.onealValueLen + 44] = luck / 3;
         bhp = 0.0F;
         bsp = 0.0F;
         bwap = 0.0F;
         bmap = 0.0F;
         bwdef = 0.0F;
      }

      float hp = curLevel * 200 * curLevel * this.onealFactor[this.style * this.factorLen + 0] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 0] * (1.0F + curLevel / 10.0F);
      float sp = curLevel * 40 * curLevel * this.onealFactor[this.style * this.factorLen + 1] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 1] * (1.0F + curLevel / 10.0F);
      float wap = curLevel * 20 * curLevel * this.onealFactor[this.style * this.factorLen + 2] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 2] * (1.0F + curLevel / 10.0F);
      float map = curLevel * 20 * curLevel * this.onealFactor[this.style * this.factorLen + 3] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 3] * (1.0F + curLevel / 10.0F);
      float wdef = curLevel * 15 * curLevel * this.onealFactor[this.style * this.factorLen + 4] / 1000.0F + Info.onealInfo[this.style * Info.onealInfoLen + 4] * (1.0F + curLevel / 10.0F);
      Info.rmsOnealValue[this.style * Info.onealValueLen + 0 + 2] += (int)(hp - bhp);
      Info.rmsOnealValue[this.style * Info.onealValueLen + 1 + 2] += (int)(sp - bsp);
      // HP and SP are set to the new maxima, so a level change also refills both.
      this.MAXHP = this.HP = Info.rmsOnealValue[this.style * Info.onealValueLen + 0 + 2];
      this.MAXSP = this.SP = Info.rmsOnealValue[this.style * Info.onealValueLen + 1 + 2];
      Info.rmsOnealValue[this.style * Info.onealValueLen + 2 + 2] += (int)(wap - bwap);
      Info.rmsOnealValue[this.style * Info.onealValueLen + 3 + 2] += (int)(map - bmap);
      Info.rmsOnealValue[this.style * Info.onealValueLen + 4 + 2] += (int)(wdef - bwdef);
   }

   /**
    * Does nothing when cur is null or its type matches neither case. Each item row holds up to
    * five (attribute code, amount) pairs at offsets 9..18, ended early by -1, and Info.attribute
    * turns the code into a slot offset in the character's row.
    */
   public void replaceProp(Prop be, Prop cur) {
      if(cur != null) {
         int start;
         int end;
         int i;
         int slot;
         switch(cur.type) {
         // With nothing equipped before, the armor's def goes to offset 6 (the wdef slot) and its
         // bonus pairs are added.
         case Prop.防具:
            if(be == null) {
               Info.rmsOnealValue[this.style * Info.onealValueLen + 6] += cur.def;
               start = cur.id * Info.armorLen + 9;
               end = cur.id * Info.armorLen + 19;

               for(i = start; i < end && Info.armorInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armorInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] += Info.armorInfo[i + 1];
               }
            } else {
               // Takes the old armor's bonus pairs out before adding the new one's, so the bonuses
               // from repeated swaps don't pile up.
               start = be.id * Info.armorLen + 9;
               end = be.id * Info.armorLen + 19;

               for(i = start; i < end && Info.armorInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armorInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] -= Info.armorInfo[i + 1];
               }

               start = cur.id * Info.armorLen + 9;
               end = cur.id * Info.armorLen + 19;

               for(i = start; i < end && Info.armorInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armorInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] += Info.armorInfo[i + 1];
               }
            }
            break;
         // Weapon wap and map go to offsets 4 and 5, the wap and map slots; the bonus pairs are
         // handled in the same way as for armor.
         case Prop.武器:
            if(be == null) {
               Info.rmsOnealValue[this.style * Info.onealValueLen + 4] += cur.wap;
               Info.rmsOnealValue[this.style * Info.onealValueLen + 5] += cur.map;
               start = cur.id * Info.armLen + 9;
               end = cur.id * Info.armLen + 19;

               for(i = start; i < end && Info.armInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] += Info.armInfo[i + 1];
               }
            } else {
               start = be.id * Info.armLen + 9;
               end = be.id * Info.armLen + 19;

               for(i = start; i < end && Info.armInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] -= Info.armInfo[i + 1];
               }

               start = cur.id * Info.armLen + 9;
               end = cur.id * Info.armLen + 19;

               for(i = start; i < end && Info.armInfo[i] != -1; i += 2) {
                  slot = Info.attribute[Info.armInfo[i]];
                  Info.rmsOnealValue[this.style * Info.onealValueLen + slot] += Info.armInfo[i + 1];
               }
            }
         }

      }
   }

   public void Reset() {
      this.HP = this.MAXHP;
      this.SP = this.MAXSP;
      // isDead must be cleared first, because act_change ignores calls while curr_act is DEAD and
      // isDead is true.
      this.isDead = false;
      this.act_change(STAND);
      this.enable = true;
   }

   public void action(int wdToss) {
      // A positive wdToss skips the whole frame, including the delay countdown.
      if(wdToss <= 0) {
         this.actDelay();
         // If the player stands for 6 frames in a row, the combo index goes back to the start.
         if(this.xml_id == 0 && this.curr_act == STAND) {
            ++this.bangCount;
            if(this.bangCount >= 6) {
               this.bangCount = 0;
               this.bang = 0;
            }
         }

         // A true result means the dash skip already moved this frame, so the rest of the update
         // is skipped.
         if(!this.skill1()) {
            if(this.xml_id == 0 && (this.curr_act != 10 && this.curr_act != 12)) {
               this.isDash = false;
            }

            this.holdAction();
            // When _act_do() reports true while the current act is the expected combo step, bang
            // advances. From bang 2 it reaches 3 and queues ATTACK4 directly; the earlier steps
            // are queued by Attack() instead.
            if(this._act_do() && this.curr_act == this.attackList[this.bang]) {
               ++this.bang;
               if(this.bang >= this.attackList.length) {
                  this.inAtt = false;
                  this.bang = 0;
                  this.act = STAND;
               } else if(this.bang > 2 && this.bang < 4) {
                  this.act = this.attackList[this.bang];
               }
            }

            if(this.inAtt) {
               this.BandP = -1;
               this.Attack();
            }

            this.isAttacter = false;
            // Any act from ATTACK1 up, including the MATTACK ids and SHENGJI, counts as attacking.
            if(this.curr_act >= ATTACK1) {
               this.isAttacter = true;
            }

            if(this.Over) {
               this.act_change(this.act);
            }

            // A queued act with strictly higher priority replaces the current one at once, and the
            // return skips movement for this frame; an equal or lower rank waits until Over.
            if(this.type == 0) {
               if(priority[this.act] > priority[this.curr_act]) {
                  this.act_change(this.act);
                  return;
               }
            } else if(trainpri[this.act] > trainpri[this.curr_act]) {
               this.act_change(this.act);
               return;
            }

            if(this.act == MOVE && this.curr_act == STAND) {
               this.act_change(this.act);
            } else {
               this.act_move();
            }

         }
      }
   }

   public void act_move() {
      // The start position is saved so that resetPosition can undo this frame's step.
      this.x_org = this.x;
      this.y_org = this.y;
      if(this.curr_act == MOVE) {
         if(GameLogic.mode == 2 && this.type == 0) {
            this.x += this.speedX;
            this.y += this.speedY;
         } else if(GameLogic.mode == 3) {
            this.moveMode3();
         } else {
            this.moveMode();
         }
      } else if(this.move_len != 0 && this.t_count < this.move_len && (this.moveSign != 1 || this.curr_act < ATTACK1)) {
         this.x += DIR[this.face] * Info.moveR[this.move_id][this.t_count];
      }

   }

   private void moveMode3() {
      if(this.type == 0 && GameLogic.mode == 3) {
         // Facing follows the sign of speedX, and a speed of 0 keeps the current facing.
         if(this.speedX > 0) {
            this.face = FACE_RIGHT;
         } else if(this.speedX < 0) {
            this.face = FACE_LEFT;
         }

         this.x += this.speedX;
         this.y += this.speedY;
      } else {
         this.moveMode();
      }

   }

   private void moveMode() {
      // MoveStyle 0 moves by speed minus the spx/spy offsets, while any other MoveStyle uses fixed
      // steps of 20 and 16. GameView.dir 2 or 3 adds a vertical part to sideways moves, and 0 or 1
      // adds a sideways part to vertical moves and turns the character. The up and down checks are
      // separate from left and right, so diagonal steps add up.
      if(this.getDir(DIR_LEFT)) {
         if(this.MoveStyle == 0) {
            this.x -= this.speedX - this.spx;
            if(GameView.dir == 2) {
               this.y -= this.speedY;
            } else if(GameView.dir == 3) {
               this.y += this.speedY;
            }
         } else {
            this.x -= 20;
         }
      } else if(this.getDir(DIR_RIGHT)) {
         if(this.MoveStyle == 0) {
            this.x += this.speedX - this.spx;
         } else {
            this.x += 20;
         }

         if(GameView.dir == 2) {
            this.y -= this.speedY;
         } else if(GameView.dir == 3) {
            this.y += this.speedY;
         }
      }

      if(this.getDir(DIR_UP)) {
         if(this.MoveStyle == 0) {
            this.y -= this.speedY - this.spy;
            if(GameView.dir == 0) {
               this.face = FACE_LEFT;
               this.faceTo = FACE_LEFT;
               this.x -= this.speedX;
            } else if(GameView.dir == 1) {
               this.face = FACE_RIGHT;
               this.faceTo = FACE_RIGHT;
               this.x += this.speedX;
            }
         } else {
            this.y -= 16;
         }
      } else if(this.getDir(DIR_DOWN)) {
         if(this.MoveStyle == 0) {
            if(GameView.dir == 0) {
               this.face = FACE_LEFT;
               this.faceTo = FACE_LEFT;
               this.x -= this.speedX;
            } else if(GameView.dir == 1) {
               this.face = FACE_RIGHT;
               this.faceTo = FACE_RIGHT;
               this.x += this.speedX;
            }

            this.y += this.speedY - this.spy;
         } else {
            this.y += 16;
         }
      }

   }

   public void act_change(int _act) {
      if(this.curr_act != DEAD || !this.isDead) {
         // Stores SP as a percentage, e.g. SP 7 of MAXSP 10 gives 70.
         this.blood_SP_state = (byte)(this.SP * 100 / this.MAXSP);
         this._idx = (short)(this.style * LEN + _act);
         // xml_id 35 reads Info.oneal_idx1 and every other id reads Info.oneal_idx; an entry of -1
         // means the style has no such animation, so the act falls back to STAND and the combo is
         // cleared.
         if(this.xml_id == 35) {
            if(Info.oneal_idx1[this._idx] == -1) {
               _act = STAND;
               this.inAtt = false;
               this.bang = 0;
               this._idx = (short)(this.style * LEN + _act);
            }
         } else if(Info.oneal_idx[this._idx] == -1) {
            _act = STAND;
            this.inAtt = false;
            this.bang = 0;
            this._idx = (short)(this.style * LEN + _act);
         }

         // Starting to walk breaks any combo in progress.
         if(_act == MOVE) {
            this._AttCont = 10;
            this.bang = 0;
            this.inAtt = false;
         }

         if(this.xml_id == 35) {
            this.pass_act = this.curr_act;
            this.curr_act = (byte)_act;
            this.t_count = 0;
            this.act_effect = false;
            super._act_change(Info.oneal_idx1[this._idx]);
         } else {
            this.move_len = 0;
            this.move_id = Info.rMove_idx[this.style * this.mlen + _act];
            this.pass_act = this.curr_act;
            this.curr_act = (byte)_act;
            this.t_count = 0;
            this.act_effect = false;
            super._act_change(Info.oneal_idx[this._idx]);
            // A negative move_id leaves move_len at 0, so act_move adds no scripted move for this
            // action.
            if(this.move_id >= 0) {
               this.move_len = Info.moveR[this.move_id].length;
            }
         }

      }
   }

   public void Attack() {
      // While inBand or inKnee, no attack is queued. The player queues the current combo step, and
      // every other character always queues ATTACK1.
      if(!this.inBand && !this.inKnee) {
         if(this.xml_id == 0) {
            this.act = this.attackList[this.bang];
         } else {
            this.act = ATTACK1;
         }
      }

   }

   @Override
   public void setMove(int DIR, int num) {
      this.act = MOVE;
      this.dir = DIR;
      this.MoveStyle = num;
      // Bit 4 turns the character left, otherwise bit 2 turns it right, so DIR 6 faces left.
      // Facing changes only while in STAND or MOVE, which leaves the facing of an attack or hit as
      // it is.
      if((DIR & 4) == 4 && this.curr_act <= MOVE) {
         this.face = FACE_LEFT;
         this.faceTo = FACE_LEFT;
      } else if((DIR & 2) == 2 && this.curr_act <= MOVE) {
         this.face = FACE_RIGHT;
         this.faceTo = FACE_RIGHT;
      }

   }

   public void resetPosition() {
      this.x = this.x_org;
      this.y = this.y_org;
   }

   // loops the walk animation back by 7 frames while still moving
   private void holdAction() {
      // id is the first frame of the walk animation. Once act_id reaches id + count, act_id and
      // t_count go back 7 frames (e.g. from 47 to 40 when id is 40) and that frame's data is
      // reloaded. Clearing Over keeps action() from treating the walk as finished. Each frame
      // record holds 4 values: frame id, duration, dx and dy, with dx mirrored by facing.
      if(this.xml_id == 0 && this.curr_act == MOVE && this.act == MOVE) {
         this._idx = (short)(this.style * LEN + this.curr_act);
         int id = Info.act[this.xml_id][Info.oneal_idx[this._idx]];
         if(this.act_id >= this.count + id) {
            this.Over = false;
            this.act_id -= 7;
            this.t_count -= 7;
            this.frm_id = Info._act[this.xml_id][this.act_id * 4];
            this.duration = Info._act[this.xml_id][this.act_id * 4 + 1];
            this.m_s = Info.frm[this.xml_id][this.frm_id];
            this.m_e = Info.frm[this.xml_id][this.frm_id + 1];
            this.x += DIR[this.face] * Info._act[this.xml_id][this.act_id * 4 + 2];
            this.y += Info._act[this.xml_id][this.act_id * 4 + 3];
         }
      }

   }

   // skips ahead in the dash attack animation when dashing
   public boolean skill1() {
      // Applies only to the player in act 10 or 12. The only act_id strictly between id + 1 and id
      // + 3 is id + 2, so a dash jumps from that frame to id + 3 and reloads that frame's data,
      // moving the character the same way holdAction does.
      if(this.xml_id == 0 && (this.curr_act == 10 | this.curr_act == 12)) {
         this._idx = (short)(this.style * LEN + this.curr_act);
         int id = Info.act[this.xml_id][Info.oneal_idx[this._idx]];
         if(this.act_id > id + 1 && this.act_id < id + 3 && this.isDash) {
            this.act_id = id + 3;
            this.t_count += 3;
            this.frm_id = Info._act[this.xml_id][this.act_id * 4];
            this.duration = Info._act[this.xml_id][this.act_id * 4 + 1];
            this.m_s = Info.frm[this.xml_id][this.frm_id];
            this.m_e = Info.frm[this.xml_id][this.frm_id + 1];
            this.x += DIR[this.face] * Info._act[this.xml_id][this.act_id * 4 + 2];
            this.y += Info._act[this.xml_id][this.act_id * 4 + 3];
            return true;
         }
      }

      return false;
   }



   /**
    * Each positive delay counter drops by one per frame and stops at 0.
    */
   public void actDelay() {
      int i = 0;

      for(int len = this.actDelay.length; i < len; ++i) {
         if(this.actDelay[i] > 0) {
            this.actDelay[i]--;
         }
      }

   }
}
