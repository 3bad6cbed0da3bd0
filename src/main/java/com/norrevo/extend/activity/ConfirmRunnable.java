package com.norrevo.extend.activity;

/*************************
 * 保存图片
 **********************/

class ConfirmRunnable implements Runnable {

    private final ConfirmClickListener listener;

    ConfirmRunnable(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.saveImageToFile();// 保存图片到本地
        listener.activity.handler.sendEmptyMessage(1);
    }

}
