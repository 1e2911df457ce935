package cn.callalin.android.qichetoutiao.lib.news.program;

import java.io.Serializable;

/**
 * The head of a program's page: its name, its description and its cover.
 */
public class ProgramHeaderEntity implements Serializable {
    public long programId;
    public String name;
    public String description;
    public String coverImage;
}
