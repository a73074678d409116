package com.elvero.app.view;

/**
 * Only a type held by AddFrameHolder, which nothing uses.
 */
public class AddWordFrame {
}
