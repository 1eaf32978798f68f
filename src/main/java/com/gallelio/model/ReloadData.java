package com.gallelio.model;

/**
 * Posted on FolioActivity.BUS when the reader look changes, so every page reloads its chapter.
 */
public class ReloadData {
}
