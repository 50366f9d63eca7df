/*
 * Shows ping output in a weakly held TextView: buildCommand formats a ping command line for a
 * host, and PingTask runs a command as a child process and streams each output line to the view
 * through MainExecutor.postToMain.
 */
package app.detect;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import app.async.MainExecutor;

public class PingView {

    private final WeakReference<TextView> outputRef;

    public PingView(TextView outputRef) {
        this.outputRef = new WeakReference<>(outputRef);
    }

    @SuppressLint("SetTextI18n")
    private void appendLine(final String line) {
        if (outputRef.get() != null) {
            TextView textView = outputRef.get();
            // Sets the view visible on every call, then appends the line followed by a newline.
            textView.setVisibility(View.VISIBLE);
            textView.setText(textView.getText() + line + "\n");
        }
    }

    private String buildCommand(String host) {
        // Sends 10 packets at 1-second intervals with a 64-byte payload, giving "ping -c 10  -i 1
        // -s 64 " followed by the host.
        return String.format("ping -c %d  -i %d  -s %d %s", 10, 1, 64, host);
    }

    public void startPing() {

        pingHost("sms.parcel.example");
    }

    private void pingHost(String host) {
    }

    public class PingTask implements Runnable {

        private final String command;
        private final long timeoutMs;

        public PingTask(String command, long timeoutMs) {
            this.command = command;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            Process process = null;
            BufferedReader successReader = null;
            BufferedReader errorReader = null;
            String line;
            try {
                // Standard output is read to its end before standard error is read, so error lines
                // appear after all normal output; waitFor then waits for the exit once both
                // streams are drained.
                process = Runtime.getRuntime().exec(command);
                successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                while ((line = successReader.readLine())!=null){
                    publishLine(line+"\r\n");
                }
                while ((line = errorReader.readLine())!=null){
                    publishLine(line+"\r\n");
                }
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Readers are closed and the process destroyed in finally, so an exception while
                // reading still releases the child process.
                try {
                    if (successReader != null)
                        successReader.close();
                    if (errorReader != null)
                        errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (process != null)
                    process.destroy();
            }
        }
    }

    /**
     * publishLine and postLine only forward the line to appendLine on the MainExecutor queue.
     */
    private void publishLine(String line) {
        postLine(line);
    }

    @SuppressLint("SetTextI18n")
    private void postLine(String line) {
        MainExecutor.getInstance().postToMain(() -> appendLine(line));
    }
}
