package com.elvero.app.attributes;

 /**
 * 扩展标签属性
 */
public class LabelAttributes extends BaseAttributes {
    /**
     * Scale starts at 0 until it is assigned. The default label is 70 wide by 50 high.
     */
    public float Scale = 0;   //标签比值
    public String name = "新建标签"; //标签操作属性 - 标签名称
    public float Height = 50;     //标签高度
    public float Width = 70;      //标签宽度
    public int Direction = 0; //标签操作属性 - 标签类型
    public int Gap = 2; //标签操作属性 - 材料参数 标签间隔
    public int Desnty = 6;//标签操作属性 - 浓度
    public int Speed = 3; //标签操作属性 - 速度
}
