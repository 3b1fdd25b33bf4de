package com.lorvavo.zenvilia;

/**
 * The player for channels of type "exo": it plays the url with the chosen subtitle the way
 * ActivityPlay does; it is started without a title.
 */
public class ActivityPlayExo extends ActivityPlay {
}
