package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.dispatch2.InitialDataResultTask;
import io.swagger.client.model.InitialDataConfigDto;

public class InitialDataCallback implements ResultCallback2 {
    public final AppStartupManager owner;
    public final InitialDataConfigDto dto;

    public InitialDataCallback(AppStartupManager owner, InitialDataConfigDto dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(
                new InitialDataResultTask(this, success, dto)
        );
    }
}
