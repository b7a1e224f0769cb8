/**
 * Runs one step of the request queue: it reads the head entry of RequestQueue.queue, which must be
 * non-empty, and calls the ContentLoader method matching its type, passing the entry's target,
 * listener, delay or value. Types 9, 10 and 16 share the category-icon loader, and 11, 12 and 15
 * share the content-icon loader. For types 2 and 3 the loader is called repeatedly until it
 * returns false, and the step counts as done if any call succeeded. A done head is removed. Any
 * other outcome, including a type with no case, hands the head's type, subtype and text to
 * TaskHandler.startTask without removing the head here.
 */
class ActionThread extends Thread {
	public void run() {
		boolean done = false;
		switch (((RequestQueue)RequestQueue.queue.elementAt(0)).type) {
			case 0: {
				done = ContentLoader.tryLoadMainCategories();
				break;
			}
			case 1: {
				done = ContentLoader.tryLoadMainCategory(((RequestQueue)RequestQueue.queue.elementAt(0)).target);
				break;
			}
			case 2: {
				while (ContentLoader.tryLoadCategoryContent(((RequestQueue)RequestQueue.queue.elementAt(0)).target, ((RequestQueue)RequestQueue.queue.elementAt(0)).delay)) {
					done = true;
				}
				break;
			}
			case 3: {
				while (ContentLoader.tryLoadSpecialContents()) {
					done = true;
				}
				break;
			}
			case 8: {
				done = ContentLoader.tryLoadDataPackages();
				break;
			}
			case 9: {
				done = ContentLoader.tryLoadCategoryIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).target);
				break;
			}
			case 10: {
				done = ContentLoader.tryLoadCategoryIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).target);
				break;
			}
			case 11: {
				done = ContentLoader.tryLoadContentIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).listener);
				break;
			}
			case 12: {
				done = ContentLoader.tryLoadContentIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).listener);
				break;
			}
			case 13: {
				done = ContentLoader.tryLoadContentHottest(((RequestQueue)RequestQueue.queue.elementAt(0)).listener);
				break;
			}
			case 14: {
				done = ContentLoader.tryLoadScreenshot(((RequestQueue)RequestQueue.queue.elementAt(0)).listener, ((RequestQueue)RequestQueue.queue.elementAt(0)).value);
				break;
			}
			case 15: {
				done = ContentLoader.tryLoadContentIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).listener);
				break;
			}
			case 16: {
				done = ContentLoader.tryLoadCategoryIcon(((RequestQueue)RequestQueue.queue.elementAt(0)).target);
				break;
			}
		}
		if (done) {
			RequestQueue.removeHead();
		}
		else {
			TaskHandler.startTask(((RequestQueue)RequestQueue.queue.elementAt(0)).type, ((RequestQueue)RequestQueue.queue.elementAt(0)).subtype, ((RequestQueue)RequestQueue.queue.elementAt(0)).text);
		}
	}
}
