package uz.shift.colorpicker;

public final class R {
    public static final class styleable {
        public static final int[] LineColorPicker = {
            0x7f0400a2
            ,0x7f0401b8
            ,0x7f0401ff
        };
        public static final int LineColorPicker_colors = 0;
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;
    }
}
