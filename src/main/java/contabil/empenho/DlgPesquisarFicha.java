/*
 * A modal search over the fichas de despesa of the current órgão and exercise, matching the typed
 * text against several columns. It returns the choice through a callback. Enter in the field or
 * the initial call runs buscar(), which refills the table. Selecting, by the button or a double
 * click, runs escolher(): it builds a Ficha with the chosen number, sets escolhido, disposes the
 * dialog and calls the callback. When the window closes without a choice, the close listener calls
 * the callback with null. So the callback is called once on either path.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Search of a ficha de despesa of the exercise by number, despesa, unit or resource; the ficha
 * chosen (or null when the search is left) goes to the callback.
 */
public class DlgPesquisarFicha extends HotkeyDialog {

    /**
     * Receives the ficha chosen, or null when the dialog closes without one.
     */
    public interface Callback {

        void acao(Ficha ficha);
    }

    /** The ficha chosen. */
    public static class Ficha {

        /**
         * The ID_FICHA of the row chosen.
         */
        public int id_num;
    }

    private final Acesso acesso;
    private final Callback callback;
    private final JTextField txtBusca = new JTextField(25);
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Ficha", "Despesa", "Unidade", "Recurso"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    /**
     * Tells the close listener that the callback already got a ficha, so it does not also send
     * null.
     */
    private boolean escolhido;

    public DlgPesquisarFicha(Acesso acesso, Callback callback) {
        super((Frame) null, true);
        this.acesso = acesso;
        this.callback = callback;
        setTitle("Pesquisar ficha");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Buscar:"));
        topo.add(txtBusca);
        JButton btnOk = new JButton("Selecionar"), btnCancelar = new JButton("Cancelar");
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnOk);
        baixo.add(btnCancelar);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        txtBusca.addActionListener(e -> buscar());
        btnOk.addActionListener(e -> escolher());
        btnCancelar.addActionListener(e -> dispose());
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    escolher();
                }
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                // Only a close without a choice reports null.
                if (!escolhido && callback != null) {
                    callback.acao(null);
                }
            }
        });
        // With an empty field the pattern is "%%", so every ficha of the exercise is listed.
        buscar();
        setSize(700, 450);
        setLocationRelativeTo(null);
    }

    private void buscar() {
        modelo.setRowCount(0);
        // The text is upper-cased and wrapped in %, so it matches anywhere. The despesa is
        // compared upper-cased; ficha number, unit and resource are compared as stored.
        String busca = "%" + txtBusca.getText().trim().toUpperCase() + "%";
        try {
            // The LEFT JOIN keeps fichas whose despesa is missing; their descrição column is null.
            for (Object[] r : Formulario.consultar(acesso.getConexao(), "SELECT FH.ID_FICHA, D.ID_DESPESA || ' - ' || D.NOME, FH.ID_UNIDADE, FH.ID_APLICACAO\n"
                    + "FROM CONTABIL_FICHA_DESPESA FH LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "WHERE FH.ID_ORGAO = ? AND FH.ID_EXERCICIO = ? AND (CAST(FH.ID_FICHA AS VARCHAR(20)) LIKE ? OR UPPER(D.ID_DESPESA || ' ' || D.NOME) LIKE ?"
                    + " OR FH.ID_UNIDADE LIKE ? OR FH.ID_APLICACAO LIKE ?) ORDER BY FH.ID_FICHA", Global.Orgao.id, Global.exercicio, busca, busca, busca, busca)) {
                modelo.addRow(r);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar as fichas.", e);
        }
    }

    private void escolher() {
        int linha = tabela.getSelectedRow();
        // Nothing selected means no choice and the dialog stays open.
        if (linha < 0) {
            Util.mensagemAlerta("Selecione uma ficha!");
            return;
        }
        Ficha f = new Ficha();
        f.id_num = Util.extrairInteiro(modelo.getValueAt(linha, 0));
        // Set before dispose(), whose windowClosed handler reads it to skip the null callback.
        escolhido = true;
        dispose();
        if (callback != null) {
            callback.acao(f);
        }
    }
}
