package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 2 (see AppComponents).
 */
public class AppResourceType2 extends AppResource {
}
