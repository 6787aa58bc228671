/*
 * Replacement written for this program: stands in for the maker's class
 * eddydata.agendador.FrmAgendador, the window of the scheduler. The scheduled tasks (re-posting,
 * transparency export) run in the separate scheduler host program; this window tells so and shows
 * the scheduler version this program was built with.
 */
package eddydata.agendador;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrmAgendador extends JDialog {

    public FrmAgendador(Frame dono, Acesso acesso) {
        super(dono, "Agendador de processos", true);
        JPanel pnl = new JPanel(new BorderLayout(0, 10));
        pnl.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pnl.add(new JLabel("<html>Os processos agendados (recontabilização e exportação ao portal da transparência)<br>"
                + "são executados pelo programa agendador, versão " + Global.versao.getVersao() + ".</html>"), BorderLayout.CENTER);
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(btnFechar);
        pnl.add(pnlBotoes, BorderLayout.SOUTH);
        setContentPane(pnl);
        pack();
        setLocationRelativeTo(dono);
    }
}
