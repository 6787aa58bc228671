/*
 * Replacement written for this program: stands in for the entry point of the partner (InSystem) report plugin.
 * The partner's own reports are not part of this program, so installing the plugin adds nothing to the menu.
 */
package insystem.plugin;

import componente.Acesso;
import javax.swing.JFrame;

public class Relatorio {

    public static void instalarPlugin(Acesso acesso, JFrame principal) {
        System.out.println("Plugin de relatórios do parceiro não instalado: nenhum relatório do parceiro acompanha o sistema.");
    }
}
