package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 5 (see AppComponents).
 */
public class AppResourceType5 extends AppResource {
}
