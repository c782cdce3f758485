package com.obvazo.mainlib.weight.sort;

/**
 * A company row of the A-Z list.
 */
public class SortModel {
    private String name;
    /**
     * The group letter the A-Z headers compare. Rows with the same letter must sit next to each
     * other, or they show as separate groups.
     */
    private String letters;
    /**
     * Boxed, so it stays null until it is set.
     */
    private Integer id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
