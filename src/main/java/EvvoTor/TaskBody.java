package EvvoTor;

/**
 * The work a CallbackTask runs when its timer fires.
 */
interface TaskBody {
  void execute();
}
