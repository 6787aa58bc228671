/*
 * Provides the edit form for a single note, where the user chooses one of a fixed set of report
 * names and types the note text for the current organ and year. The constructor builds the
 * components, sets pnlCorpo as the root, fills the report combo, and then either clears the fields
 * or loads the stored values. salvar rejects empty input and, for a new note, any report that
 * already has a note. camposExtrasInserir supplies a generated key, the organ and the year, none
 * of which has a field on screen. Saving, cancelling and closing all go through fechar, which runs
 * the callback set by the list screen.
 */
package contabil.notaexplicativa;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NotaExplicativaCad extends ModeloCadastro {

    private Acesso acesso;
    private String[] chave_valor;
    private String id_orgao;
    private int id_exercicio;
    private componente.Callback callback;

    /**
     * The organ and year are kept because relatorioExiste and camposExtrasInserir read them later.
     * preencherTipo runs before the stored values are loaded, so the combo already holds its items
     * when a saved report is placed into it.
     */
    public NotaExplicativaCad(Acesso acesso, String[] chave_valor, String id_orgao, int id_exercicio) {
        super(acesso, "CONTABIL_NOTA_EXPLICATIVA",
                new String[]{"ID_NOTA_EXPLICATIVA"},
                chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        setRoot(pnlCorpo);
        preencherTipo();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    /**
     * This drops the current key and empties the fields, so the same form can take another note
     * after Salvar & Novo.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
    }

    @Override
    public boolean salvar() {
        // The checks run in a fixed order: text, then report, then duplicate. The first one that
        // fails shows its warning and makes the method return false. The duplicate check runs only
        // on insertion, so an edited note is never blocked by its own row.
        boolean out = true;
        if (txtNota.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Informe a nota explicativa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtTipo.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Informe um relatório!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isInsercao()) {
            if (relatorioExiste()) {
                JOptionPane.showMessageDialog(this, "Já existe uma nota para o relatório selecionado!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
        }
        return out;
    }

    /**
     * Verifica se o relatório selecionado já está<br>
     * sendo utilizado em outra nota
     *
     * @return existe
     */
    private boolean relatorioExiste() {
        // This counts the notes of the same organ and year that have the chosen report. RELATORIO
        // is compared with the id of the selected CampoValor. salvar has already ruled out an
        // empty selection, so the cast never sees null. For example, if Fluxo de Caixa is chosen
        // and one such row exists, the count is 1 and the method returns true.
        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_NOTA_EXPLICATIVA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND RELATORIO = " + Util.quotarStr(((CampoValor) txtTipo.getSelectedItem()).getId());

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // COUNT(*) yields one row. The false after the if only covers a query that returns no row
        // at all.
        if (qry.next()) {
            return qry.getInt(1) > 0;
        }
        return false;
    }

    private void preencherTipo() {
        // Each item uses the same text for both CampoValor arguments, so the value stored in
        // RELATORIO is exactly the label the user sees, and relatorioExiste matches on that text.
        txtTipo.addItem(new CampoValor("Balanço Orçamentário", "Balanço Orçamentário"));
        txtTipo.addItem(new CampoValor("Balanço Orçamentário 1", "Balanço Orçamentário 1"));
        txtTipo.addItem(new CampoValor("Balanço Orçamentário 2", "Balanço Orçamentário 2"));
        txtTipo.addItem(new CampoValor("Balanço Financeiro", "Balanço Financeiro"));
        txtTipo.addItem(new CampoValor("Balanço Patrimonial", "Balanço Patrimonial"));
        txtTipo.addItem(new CampoValor("Balanço Patrimonial A", "Balanço Patrimonial A"));
        txtTipo.addItem(new CampoValor("Balanço Patrimonial B", "Balanço Patrimonial B"));
        txtTipo.addItem(new CampoValor("Variações Patrimoniais", "Variações Patrimoniais"));
        txtTipo.addItem(new CampoValor("Fluxo de Caixa", "Fluxo de Caixa"));
        // Nothing is preselected, so the user must pick a report, and salvar rejects index -1.
        txtTipo.setSelectedIndex(-1);
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        // The array size is 3 because exactly three columns are filled here rather than from
        // on-screen fields.
        CampoValor[] campos = new CampoValor[3];

        // A new key is fetched from the GEN_CONTABIL_NOTA_EXPLICATIVA generator each time this
        // method runs. Int values are turned into strings by concatenating them with an empty
        // string, because CampoValor takes Strings.
        int id_nota_explicativa = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_NOTA_EXPLICATIVA");

        campos[0] = new CampoValor(id_nota_explicativa + "", "ID_NOTA_EXPLICATIVA");
        campos[1] = new CampoValor(id_orgao, "ID_ORGAO");
        campos[2] = new CampoValor(id_exercicio + "", "ID_EXERCICIO");

        return campos;
    }

    ///////////////////
    // CONTROLE TELA //
    ///////////////////
    @Override
    public void fechar() {
        // The base close runs first, and then the callback. The list screen's callback removes
        // this form and reloads the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * NotaExplicativa sets this callback right after creating the form and before adding it to the
     * screen.
     */
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtNota = new JTextArea();
        txtTipo = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel15.setText("Relatório:");

        jLabel4.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel4.setText("Nota Explicativa:");

        txtNota.setColumns(20);
        txtNota.setFont(new Font("Courier", Font.PLAIN, 12)); // NOI18N
        txtNota.setLineWrap(true);
        txtNota.setRows(5);
        txtNota.setWrapStyleWord(true);
        txtNota.setFocusAccelerator('\t');
        txtNota.setName("NOTA_EXPLICATIVA"); // NOI18N
        jScrollPane1.setViewportView(txtNota);

        txtTipo.setBackground(new Color(254, 254, 254));
        txtTipo.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        // The component name RELATORIO matches the column compared in relatorioExiste and listed
        // in the grid query.
        txtTipo.setName("RELATORIO"); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(jLabel4)
                            .add(txtTipo, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .add(9, 9, 9)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // The Salvar & Fechar button is wired to btnSalvarFecharActionPerformed.
        btnSalvarFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        // The Cancelar button is wired to btnCancelarActionPerformed, which closes the form
        // without saving.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // The Salvar & Novo button is wired to btnIncluirActionPerformed.
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // After a successful aplicar, the form is cleared for the next note and stays open. After
        // a failure, the fields are kept, and an error dialog appears only if getUltimaMsgErro
        // holds a message.
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Nothing is saved, but fechar still runs the callback, so the list is shown and reloaded.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // The form is cleared and then closed only when aplicar succeeds. On failure it stays open
        // with the user's input intact.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel15;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTextArea txtNota;
    /**
     * This combo is a raw JComboBox that holds CampoValor items, and relatorioExiste casts the
     * selected item back to CampoValor to read its id.
     */
    private JComboBox txtTipo;
    // End of variables declaration//GEN-END:variables

    public static abstract class Callback {

        public abstract void acao();
    }

}
