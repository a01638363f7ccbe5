// Stands in for the AndEngine engine: the entity interface, with the members the program calls.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setScale(float pScale);
	void setRotation(float pRotation);
	float getWidth();
	float getHeight();
	boolean isVisible();
	void setVisible(boolean pVisible);
	IEntity getParent();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	void setParent(IEntity pEntity);
	void reset();
}
