package com.elvero.app.printer;

public class PrinterInfo
{
	/**
	 * Name and address start empty rather than null.
	 */
	public PrinterInfo()
	{
		super();
		pritnerName			=	"";	//打印机名称
		macAddress			=	"";	//打印机地址
		Desnty				=	6;	//浓度
		Speed				=	3;	//速度
		Quantity			=	3;	//份数
		Copys=1;//每个条码要打印的张数
	}
		
	public String pritnerName			;	//打印机名称
	public String macAddress 			;	//打印机地址
	public int Desnty					;	//浓度
	public int Speed					;	//速度
	public int Quantity					;	//份数
	public int Copys;//每个条码要打印的张数
}
