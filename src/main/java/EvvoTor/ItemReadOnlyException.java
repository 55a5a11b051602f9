/*
 * Service error under the rsb:item source with a fixed message.
 */
package EvvoTor;

class ItemReadOnlyException extends ServiceException {
  public ItemReadOnlyException() {
    super("rsb:item", "This item cannot be modified." );
  }
} /* end ItemReadOnlyException */
