package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * A car's ranking among similar cars of its city.
 */
public class RankingItem implements Serializable {
    public String id;
    public int ranking;
    public int total;
    public float star;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
