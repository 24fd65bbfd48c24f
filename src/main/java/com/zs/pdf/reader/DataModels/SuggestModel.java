/*
 * Holds one saved search keyword for the suggestion list.
 */
package com.zs.pdf.reader.DataModels;

public class SuggestModel {
    public String keyword;
}
