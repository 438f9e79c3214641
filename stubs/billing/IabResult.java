// Stand-in for the store's billing service result (the stand-in answers unpaid): a response code, 0 is success, and a message.
package billing;

public class IabResult {
    final int response;
    final String message;

    /**
     * No response description is added, unlike the real class.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
