package cn.callalin.drunkremind.android.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A highlight of a car, such as a feature of its equipment; two are the same when their names are.
 */
public class CarHighLight implements Serializable {
    public String name;
    public String icon;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarHighLight)) {
            return false;
        }
        return Objects.equals(name, ((CarHighLight) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
