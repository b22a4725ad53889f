/*
 * Wraps a single search keyword string.
 */
package com.melvivan.anaemall.bean;

/**
 * 一条搜索关键词（搜索历史或联想词）
 */
public class KeyWordsBean {

    private String keyWords;

    /**
     * The empty constructor lets the keyword be filled in later through setKeyWords.
     */
    public KeyWordsBean() {
    }

    public KeyWordsBean(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
