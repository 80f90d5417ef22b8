package com.quabelia.magicsword;

/**
 * 预定义计费回调抽象接口
 */
public interface ToolQuabeLiaInterface
{	
	/**
	 * 支付结果回调接口
	 * @param successPay 是否支付成功,true:成功 false:失败
	 * @param itemID 商品id
	 * @param count 商品个数
	 */
	public void payCallBack(boolean successPay,String itemID,String count);
}
