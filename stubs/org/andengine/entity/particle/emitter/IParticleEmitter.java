// Stands in for the AndEngine engine: where a particle system's particles start.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
