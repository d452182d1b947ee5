/*
 * Holds one tag-length-value entry as three strings plus a list of child entries, so entries can
 * nest into a tree. Children are added one at a time through addSottotag and read back as a copy
 * through getSottotag.
 */
package it.welledex.argmobpagamenti.utility;

import java.util.ArrayList;

public class ArgTLV {

    private String tag;
    private String length;
    private String value;
    private ArrayList<ArgTLV> subTag;

    public ArgTLV(){
        value = "";
        length = "";
        tag = "";
        subTag = new ArrayList<ArgTLV>();
    }

    public ArgTLV(String aTag, String aLength, String aValue){
        tag = aTag;
        length = aLength;
        value = aValue;
        subTag = new ArrayList<ArgTLV>();
    }

    public ArgTLV(String aTag, String aLength, String aValue, int anInt){
        tag = aTag;
        length = aLength;
        value = aValue;
        subTag = new ArrayList<ArgTLV>();
    }

    public ArgTLV(String aTag, String aLength, String aValue, ArrayList<ArgTLV> aSubTag){
        tag = aTag;
        length = aLength;
        value = aValue;
        subTag = new ArrayList<ArgTLV>();
        // The elements of aSubTag are copied into a new list, so later changes to the caller's
        // list do not reach this node, though the child objects themselves are shared.
        subTag.addAll(aSubTag);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public void addSottotag(ArgTLV aSubTagToAdd){
        this.subTag.add(aSubTagToAdd);
    }

    public ArrayList<ArgTLV> getSottotag(){
        // Returns a new list of the same children, so adding to or removing from the result leaves
        // this node unchanged, while edits to a child object are still seen.
        ArrayList<ArgTLV> todo = new ArrayList<ArgTLV>();
        todo.addAll(this.subTag);
        return todo;
    }

}
