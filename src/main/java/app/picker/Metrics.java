package app.picker;

/** 坐标系统 */
public abstract class Metrics<T> {
    /** 原始列表中的位置 */
    public int index;
    /** 左侧的x坐标 */
    public float left;
    /** 上侧的y坐标 */
    public float top;
    /** 右侧的x坐标 */
    public float right;
    /** 底部的y坐标 */
    public float bottom;
    /** 元素宽度 */
    public float width;
    /** 元素高度 */
    public float height;
}
