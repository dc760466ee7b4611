/*
 * Declares a client that holds an SMRCLParser field. Its three overrides, run, openInputStream and
 * closeInputStream, each throw UnsupportedOperationException when called.
 */
package marg.model;

public class MRCClient extends AbstractModuleClient {

    private SMRCLParser mSMRCLParser;

    @Override
    public void run() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    void openInputStream() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    void closeInputStream() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
