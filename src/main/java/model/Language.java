package model;

/**
 * A choice in the native-language dialog: its locale code and display name.
 */
public class Language {
    private final String code;
    private final String name;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
