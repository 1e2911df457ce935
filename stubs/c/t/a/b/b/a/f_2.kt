// Stand-in for the 2.x refresh layout interface under its shortened name (c.t.a = com.scwang.smart):
// the served com.scwang.smart.refresh.layout.api.RefreshLayout itself.
package c.t.a.b.b.a

typealias f_2 = com.scwang.smart.refresh.layout.api.RefreshLayout
