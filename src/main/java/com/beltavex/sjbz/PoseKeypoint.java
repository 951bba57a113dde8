/*
 * Immutable keypoint with boxed id, coordinates and score, printable as one indented line.
 */
package com.beltavex.sjbz;

public class PoseKeypoint {
    private Integer id;
    private Float x;
    private Float y;
    private Float score;

    public PoseKeypoint(Integer id, Float x, Float y, Float score) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.score = score;
    }

    public Integer getId() {
        return id;
    }

    public Float getScore() {
        return score;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }
    @Override
    public String toString(){
        // Prints id one-based, so id 0 shows as 1; unboxing for +1 throws on a null id.
        return "    第 " + (id+1) + " 个关键点:  x=" + x + " y=" + y + " c=" + score+ "\n";
    }
}
