package app.advert.view;

/**
 * 占位符，用来占位
 *
 */
public interface AdMarker {

}
