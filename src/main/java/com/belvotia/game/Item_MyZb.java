/*
 * Holds one item's identifiers, slot position, count, level, grade, durability and picture paths
 * as a plain serializable record. The single constructor fills every field, after which callers
 * read values through the get methods and change most of them through the set methods. type and
 * weaponType have getters but no setters, so they keep whatever value was given at construction.
 */
package com.belvotia.game;

import java.io.Serializable;

public class Item_MyZb implements Serializable{
    private int itemId,durability,type,slotIndex,weaponType,grade,level,count,myWeaponId,temp;
    private String name,picture,locationPicture;


    /**
     * Parameter order differs from the field declaration order: itemId comes first, then name,
     * then count before level and grade. Ten of the thirteen parameters are int, so swapping two
     * of them still compiles and silently stores the wrong values; callers must match this order
     * exactly.
     */
    public Item_MyZb(int itemId,String name,int count,int level,int grade,int durability,int type,int slotIndex, String picture, String locationPicture,int weaponType,int myWeaponId,int temp) {
        this.name = name;
        this.count = count;
        this.level = level;
        this.grade = grade;
        this.durability=durability;
        this.type=type;
        this.itemId=itemId;
        this.slotIndex=slotIndex;
        this.picture = picture;
        this.locationPicture = locationPicture;
        this.weaponType=weaponType;
        this.myWeaponId=myWeaponId;
        this.temp=temp;
    }

    public int getIid() {
        return itemId;
    }
    public int getImywpid() {
        return myWeaponId;
    }
    public int getIsd() {
        return slotIndex;
    }
    public int getItmp() {
        return temp;
    }
    public int getIwplx() {
        return weaponType;
    }
    /**
     * Each getter returns its field directly with no checks. The method names do not echo the
     * field names (getIzbDl returns grade, getIzbTl returns durability), so check the mapping here
     * before relying on a name.
     */
    public int getIzbDl(){return grade;};
    public int getIzbTl(){return durability;};
    public int getIzbjb() {
        return level;
    }
    public int getIzblx(){return type;}

    public int getIzbsl() {
        return count;
    }

    public String getstrLocPic() {
        return locationPicture;
    }

    public String getstrZbMc() {
        return name;
    }

    public String getstrZbPic() {
        return picture;
    }

    /**
     * Setters replace a field without validation, so negative counts or null strings are stored as
     * given.
     */
    public void setIid(int itemId) {
        this.itemId = itemId;
    }
    public void setImywpid(int myWeaponId) {
        this.myWeaponId = myWeaponId;
    }
    public void setIsd(int slotIndex) {
        this.slotIndex = slotIndex;
    }
    public void setItmp(int temp) {
        this.temp = temp;
    }
    public void setIzbDl(int grade) {
        this.grade = grade;
    }
    public void setIzbTl(int durability) {
        this.durability = durability;
    }
    public void setIzbjb(int level) {
        this.level = level;
    }
    public void setIzbsl(int count) {
        this.count = count;
    }
    public void setstrLocPic(String locationPicture) {
        this.locationPicture = locationPicture;
    }
    public void setstrZbMc(String name) {
        this.name = name;
    }
    public void setstrZbPic(String picture) {
        this.picture = picture;
    }
}
