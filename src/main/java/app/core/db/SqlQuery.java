package app.core.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An SQL statement with the values of its ? placeholders, in order.
 */
public class SqlQuery {

    private final String sql;
    private final List<String> args = new ArrayList<String>();

    public SqlQuery(String sql, String... args) {
        this.sql = sql;
        if (args != null) {
            this.args.addAll(Arrays.asList(args));
        }
    }

    public static SqlQuery create(String sql, String... args) {
        return new SqlQuery(sql, args);
    }

    /** Adds the value of the next placeholder. */
    public SqlQuery addArg(String arg) {
        args.add(arg);
        return this;
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql + " " + args;
    }
}
