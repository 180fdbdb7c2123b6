/*
 * Keeps one process-wide list of observers and passes each progress or finish message to every one
 * of them in registration order. The single instance comes from getInstance, and register and
 * unregister change the same list that every notify method walks.
 */
package com.chinamobile.ots.videotest.data;

import java.util.concurrent.CopyOnWriteArrayList;

public class VisualizationExecutionStateNotifier {

    private CopyOnWriteArrayList<VisualizationExecutionObserver> observers =
            new CopyOnWriteArrayList<VisualizationExecutionObserver>();
    
	private VisualizationExecutionStateNotifier() {
	}

	/**
	 * The instance is built when the JVM first loads this holder class, on the first getInstance
	 * call, and class loading makes that creation happen once.
	 */
	private static class VisualizationExecutionStateNotifierContainer{
		private static final VisualizationExecutionStateNotifier instance = new VisualizationExecutionStateNotifier();
	}

	public static VisualizationExecutionStateNotifier getInstance() {
		return VisualizationExecutionStateNotifierContainer.instance;
	}
	
	public void register(VisualizationExecutionObserver o) {
		// An observer that is already present is not added again, so it receives each message
		// once.
		if(!getInstance().getObservers().contains(o)){
		   getInstance().getObservers().add(o);
		}
    }

    public void unregister(VisualizationExecutionObserver o) {
    	if(getInstance().getObservers().contains(o)){
    	   getInstance().getObservers().remove(o);
    	}
    }

    public void unregisterAll() {
    	getInstance().getObservers().clear();
    }

    
    public void notifyOnDetailProgress(String message){
    	for (VisualizationExecutionObserver o : getInstance().getObservers()) {
            o.onDetailProgress(message);
        }
    }

    
    public void notifyOnSummaryProgress(String message){
    	for (VisualizationExecutionObserver o : getInstance().getObservers()) {
            o.onSummaryProgress(message);
        }
    }

	public void notifyOnFinish(String... message){
        for (VisualizationExecutionObserver o : getInstance().getObservers()) {
            o.onFinish(message);
        }
    }


    private CopyOnWriteArrayList<VisualizationExecutionObserver> getObservers() {
		return observers;
	}
}
