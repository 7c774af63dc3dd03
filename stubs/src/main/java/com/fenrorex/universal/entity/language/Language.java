package com.fenrorex.universal.entity.language;

/**
 * Stand-in for the maker's universal library: one language of the language table
 * (see ConfigUtils). name is the language's own name, subname its name in the device's UI
 * language. Java, so Kotlin reads it both as language.name and language.getName().
 */
public class Language {
    private final int id;
    private final String name;
    private final String subname;

    public Language(int id, String name, String subname) {
        this.id = id;
        this.name = name;
        this.subname = subname;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }
}
