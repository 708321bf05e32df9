/*
 * Declares one void method taking a PreviewImageActivity; ActivityInjectorAggregate implements
 * this interface.
 */
package com.obvitix.transitia;

public interface PreviewImageInjector {
  void injectPreviewImage(PreviewImageActivity previewImageActivity);
}
