/* Empty stand-in for the prebuilt audio libraries libfmod.so, libfmodstudio.so and libamr-codec.so. */
