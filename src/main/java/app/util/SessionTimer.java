package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class SessionTimer implements Application.ActivityLifecycleCallbacks {

    private final String tag = "";
    // Contador de activities
    private int resumedActivityCount = 0;
    // O que roda de 10 em 10 minutos
    private final Handler handler;
    private final Runnable periodicTask;
    // Momento da última execução, usado para o intervalo de 1 hora
    private long lastCheckTimeMs = 0;

    public SessionTimer(Application application) {
        // Registro dos callbacks
        application.registerActivityLifecycleCallbacks(this);

        // Tarefa de loop
        handler = new Handler(Looper.getMainLooper());
        periodicTask = new Runnable() {
            @Override
            public void run() {
                // Roda a checagem do relogio
                checkSessionExpiry();
                // Roda de novo em 10 minutos
                handler.postDelayed(this, getPollIntervalMs());
            }
        };
        // Roda a tarefa pela primeira vez
        handler.postDelayed(periodicTask, getPollIntervalMs());
    }

    // Verifica se já passou 1 hora desde a última execução
    private void checkSessionExpiry() {
        boolean resetIntervalElapsed = System.currentTimeMillis() - lastCheckTimeMs >= getResetIntervalMs();
        if (resetIntervalElapsed) {
            onSessionExpired();
            lastCheckTimeMs = System.currentTimeMillis();
        }
    }

    private void onSessionExpired() {
        BackgroundSync.sync();
    }

    // Retorna o intervalo de polling do timer em ms
    private long getPollIntervalMs() {
        return 10 * 60 * 1000;
    }

    // Retorna o intervalo mínimo entre execuções em ms
    private long getResetIntervalMs() {
        return 60 * 60 * 1000;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // ignora por enquanto
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // ignora por enquanto
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedActivityCount++;

        // Ativity em foreground
        if (resumedActivityCount == 1) {
            // Verifica o intervalo ao voltar para o app
            checkSessionExpiry();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        resumedActivityCount--;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // ignora por enquanto
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // ignora por enquanto
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // ignora por enquanto
    }

}
