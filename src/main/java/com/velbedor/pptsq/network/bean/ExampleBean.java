package com.velbedor.pptsq.network.bean;

import java.io.Serializable;

/** An example text of a prompt, handed on with the form as the "examples" extra. */
public class ExampleBean implements Serializable {
}
