/*
 * Delayed Runnable: mode 0 clears the owner's alipayRedirect flag, and any other mode calls
 * openOrderStatus on the owner.
 */
package app.callback;

public final class TimedTask implements Runnable {
    public final int mode;
    public final CheckoutWebViewClient owner;

    public TimedTask(CheckoutWebViewClient owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.owner.alipayRedirect = false;
                break;
            default:
                this.owner.openOrderStatus();
                break;
        }

    }
}
