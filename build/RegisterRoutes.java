// Build step (see build/routes.sh): what ARouter's auto-register plugin does in an Android build.
// It adds register("<route table class>") for each generated table to LogisticsCenter.loadRouterMap(),
// so that ARouter.init loads the tables by name instead of scanning the APK's dex files.
import java.nio.file.Files;
import java.nio.file.Path;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class RegisterRoutes {
    public static void main(String[] args) throws Exception {
        // args[0] is the compiled classes directory, and each later argument is one route table
        // class name to register. The class file is overwritten in place at the end.
        Path file = Path.of(args[0], "com/alibaba/android/arouter/core/LogisticsCenter.class");
        ClassReader reader = new ClassReader(Files.readAllBytes(file));
        // Passing the reader lets ASM copy unchanged methods straight through. Flags 0 means no
        // max values or frames are recomputed, which is why visitMaxs is adjusted by hand.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exceptions);
                // Only loadRouterMap is rewritten, and every other method passes through
                // unchanged.
                if (!name.equals("loadRouterMap")) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls go before each void RETURN, so a method with several returns
                        // gets the block before every one, in argument order.
                        if (opcode == Opcodes.RETURN) {
                            for (int i = 1; i < args.length; i++) {
                                super.visitLdcInsn(args[i]);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC,
                                        "com/alibaba/android/arouter/core/LogisticsCenter", "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // Each inserted call pushes one string and consumes it, so the stack needs
                        // at least one slot. A body with maxStack 0 becomes 1.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(file, writer.toByteArray());
    }
}
