/**
 * Downloads TaskHandler.taskArg into imageData, then runs the task or its follow-up.
 */
class LoadThread extends Thread {

	public void run() {

		TaskHandler.imageData = HttpDownloader.downloadBytes(TaskHandler.taskArg);
		if (TaskHandler.imageData!=null) {
			TaskHandler.runTask();
		} else {
			TaskHandler.runFollowUp();
		}
		
	}

}
