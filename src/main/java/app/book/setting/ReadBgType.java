package app.book.setting;

/**
 * The reader's page backgrounds, in the order the settings dialog lists them.
 */
public enum ReadBgType {
    WHITE(0xFFF5F5F5, 0xFF333333),
    PAPER(0xFFF6EFD9, 0xFF3A3121),
    GREEN(0xFFCCE8CF, 0xFF2B3A2C),
    BLUE(0xFFD6E4F0, 0xFF253241),
    PINK(0xFFF5E1E3, 0xFF3D2A2D);

    private final int bgColor;
    private final int textColor;

    ReadBgType(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
