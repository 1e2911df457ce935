// Stand-in for the 1.x refresh layout interface (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
