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
	float getRotation();
	void setRotation(float pRotation);
	float getWidth();
	float getHeight();
	boolean isVisible();
	void setVisible(boolean pVisible);
	IEntity getParent();
	boolean detachSelf();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	void setParent(IEntity pEntity);
}
