/*
 * Empty package-private class with no fields; its constructor does nothing.
 */
package net.melsalia.doudizhu;

final class EmptyStubB
{

    EmptyStubB()
    {
    }
}
