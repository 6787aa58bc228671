package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;
import java.awt.Color;
import java.awt.Font;
import java.sql.Types;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog for system parameters plus a grid of contratantes edited one row at a time; posicaoEdicao
 * and statusGrid track the row being edited.
 */
public class DlgParametro extends HotkeyDialog {

    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    private EddyTableModel mdlContratante;
    /**
     * One key column, so every key array kept in chaveValorItem has length 1 and chave[0] holds
     * ID_RESPONSAVEL.
     */
    private String[] chaveItem = {"ID_RESPONSAVEL"};
    private JTable tblItem;
    /**
     * Parallel to the grid rows: entry i holds the String[] key of model row i, so adds and
     * removes here must mirror the model's.
     */
    private Vector chaveValorItem = new Vector();
    private final EddyFormattedTextField contratanteCpf = new EddyFormattedTextField();
    private final JTextField contratanteNome = new JTextField();
    private final JTextField contratanteEmailProfissional = new JTextField();
    private final JTextField contratanteEmailPessoal = new JTextField();
    private final JComboBox contratanteAssinatura = new JComboBox();
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    private EddyTableModel.Row linhaAntiga;
    private Cadastro cadastro;
    private Acesso acesso;

    @Override
    protected void eventoF5() {
        dispose();
    }

    private void iniciarTabelaContratante() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);
        mdlContratante = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("CPF");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.CENTER);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("E-mail profissional");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("E-mail pessoal");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Assinou Contrato");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.CENTER);
        mdlContratante.addColumn(c);

        tblItem.setModel(mdlContratante);
        tblItem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        // One width per column, in the order the columns were added above; its length must equal
        // the column count or the loop goes out of bounds.
        int[] tamanhoColunas = {50, 100, 100, 100, 30};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        contratanteCpf.setMask("###.###.###-##");
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(contratanteCpf));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(contratanteNome));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(contratanteEmailProfissional));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(contratanteEmailPessoal));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(contratanteAssinatura));

        // Filled last, after the model and the per-column editors are in place.
        preencherTabelaContratante();
    }

    /**
     * true means a row is being edited, so only save and cancel are offered; false returns to
     * insert, alter and remove.
     */
    private void habilitarBotoes(boolean salvar) {
        lblInserir.setEnabled(!salvar);
        lblAlterar.setEnabled(!salvar);
        lblRemover.setEnabled(!salvar);
        lblSalvar.setEnabled(salvar);
        lblCancelar.setEnabled(salvar);

        //Habilitar botao de acerto
        habilitarAcerto();
    }

    private void habilitarAcerto() {
        // Case-insensitive match on the login, so "suporte" also sees the button.
        if (Global.Usuario.login.toUpperCase().equals("SUPORTE")) {
            btnAcertoAnlLiq.setVisible(true);
        } else {
            btnAcertoAnlLiq.setVisible(false);
        }
    }

    private void inserirItem() {
        // Only one row can be edited at a time, so a pending insert or alteration is discarded
        // first.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem(); //finaliza edicao atual
        }

        EddyTableModel.Row row = mdlContratante.addRow();
        // The new row is appended, e.g. with 3 rows before addRow this is index 3.
        posicaoEdicao = mdlContratante.getRowCount() - 1;
        mdlContratante.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.BLACK);
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        editarLinha(true);
        tblItem.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        tblItem.setColumnSelectionInterval(0, 0);
        habilitarBotoes(true);
    }

    private void alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            posicaoEdicao = tblItem.getSelectedRow();
            EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha selecionada
            // Snapshot of the current values so cancelling can put them back.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) { //copia os valores da linha para o objeto auxiliar
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            contratanteCpf.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 0)));
            contratanteNome.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 1)));
            contratanteEmailProfissional.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 2)));
            contratanteEmailPessoal.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 3)));
            Util.selecionarItemCombo(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 4)), contratanteAssinatura);

            row.setRowBackground(Color.BLUE);
            // Red text on blue marks an alteration; inserted rows use black text.
            row.setRowForeground(Color.RED);
            editarLinha(true);
            tblItem.setEditingRow(posicaoEdicao);

            mdlContratante.getCellAt(posicaoEdicao, 0).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 1).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 2).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 3).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 4).setEditable(true);

            mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblItem.requestFocus();
            habilitarBotoes(true);
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void removerItem() {
        try {
            if (tblItem.getSelectedRow() == -1) {
                Util.mensagemAlerta("Selecione um registro para remover!");
                return;
            }

            // While inserting or altering, remove acts as cancel and touches no database row; only
            // in navigation is the delete confirmed and run.
            if ((statusGrid != StatusGrid.INSERCAO) && (statusGrid != StatusGrid.ALTERACAO)) {
                String[] opcoes = {"Sim", "Não"};
                int resposta = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                if (resposta != JOptionPane.YES_OPTION) {
                    return;
                }

                posicaoEdicao = tblItem.getSelectedRow();
                String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
                String sql = "DELETE FROM CONTABIL_EMPENHO_CONTRATANTE WHERE ID_RESPONSAVEL = " + chave[0];
                if (acesso.executarSQL(sql)) {
                    chaveValorItem.remove(posicaoEdicao);
                } else {
                    Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
                }
            }
            // JTable.editCellAt first stops any active editor, then returns false for row -1, so
            // no editor stays on the row being removed or restored.
            tblItem.editCellAt(-1, -1);

            // Covers both navigation (a deleted record) and insertion (an unsaved row).
            if (statusGrid != StatusGrid.ALTERACAO) {//remover
                mdlContratante.removeRow(posicaoEdicao);
            } else {//cancelar alteracao
                EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha data
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) { //seta os valores dela com os valores antigos
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                mdlContratante.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }
            alterarStatusGrid(StatusGrid.NAVEGACAO);
            habilitarBotoes(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void salvarItem() {
        try {
            // Commits the editor's value into the model before it is read; the exception raised
            // when no editor is active is ignored.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception ee) {
        }
        String sql = null;

        String cpf = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 0));
        String nome = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 1));
        String emailProf = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 2));
        String emailPess = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 3));
        // Column 4 is expected to hold a Valor from the combo editor.
        String assinou = (String) ((Valor) mdlContratante.getValueAt(posicaoEdicao, 4)).getValor();

        // All five fields are required; whitespace-only values count as empty.
        if (cpf.trim().equals("") || nome.trim().equals("") || emailProf.trim().equals("") || emailPess.trim().equals("") || assinou.trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        int id_responsavel = 0;

        if (statusGrid == StatusGrid.INSERCAO) {
            // New ID comes from the Firebird generator; the record is tied to the current orgao
            // and exercicio and starts active ('S').
            id_responsavel = Acesso.generatorFirebird(acesso.getConexao(), "gen_contabil_empenho_contratant");
            sql = "insert into CONTABIL_EMPENHO_CONTRATANTE (ID_RESPONSAVEL, ID_ORGAO,\n" +
"CPF, NOME, EMAIL_PROFISSIONAL, EMAIL_PESSOAL, ASSINOU_CONTRATO, ID_EXERCICIO, ATIVO) values(" +
                    id_responsavel + ", " +
                    Util.quotarStr(Global.Orgao.id) + ", " +
                    Util.quotarStr(cpf) + ", " +
                    Util.quotarStr(nome) + "," +
                    Util.quotarStr(emailProf) + "," +
                    Util.quotarStr(emailPess) + ", " +
                    Util.quotarStr(assinou) + ", " +
                    Util.quotarStr(Global.exercicio) +
                    ", '" + "S" + "')";

            String[] chave = new String[chaveItem.length];
            chave[0] = id_responsavel + "";
            // Stored at the row's index to keep chaveValorItem aligned with the model.
            chaveValorItem.add(posicaoEdicao, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            sql = "UPDATE CONTABIL_EMPENHO_CONTRATANTE SET " +
                    "CPF = " + Util.quotarStr(cpf) + ", " +
                    " NOME = " + Util.quotarStr(nome) + ", " +
                    " EMAIL_PROFISSIONAL = " + Util.quotarStr(emailProf) + ", " +
                    " EMAIL_PESSOAL = " + Util.quotarStr(emailPess) + ", " +
                    " ASSINOU_CONTRATO = " + Util.quotarStr(assinou) +
                    " WHERE " + "ID_RESPONSAVEL" + " = " + chave[0] + " AND ID_EXERCICIO = " + Global.exercicio;
        }

        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
        }
        // Runs whether or not the statement succeeded.
        tiraEditor(); //Cancela o evento de editar depois que salva
        habilitarBotoes(false);
    }

    private void tiraEditor() {
        EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha selecionada
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);//é usado somente para refrescar
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    private void editarLinha(boolean editar) {
        // 5 is the number of grid columns.
        for (int i = 0; i < 5; i++) {
            mdlContratante.getCellAt(posicaoEdicao, i).setEditable(editar);
        }
    }

    /**
     * The switch has only a default branch, so this just records the status.
     */
    private void alterarStatusGrid(StatusGrid status) {
        this.statusGrid = status;
        switch (statusGrid) {
            default:
                return;
        }
    }

    /**
     * Insertion or navigation drops the row at posicaoEdicao; alteration copies linhaAntiga back
     * and ends editing.
     */
    private void cancelarItem() {
        tblItem.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {//remover
            mdlContratante.removeRow(posicaoEdicao);
        } else {//cancelar alteracao
            EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha data
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) { //seta os valores dela com os valores antigos
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            mdlContratante.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        habilitarBotoes(false);
    }

    private void salvar() {
        String sql = cadastro.getSqlAlteracao();
        if (acesso.executarSQL(sql)) {
            // The globals are refreshed only when the parameter update succeeds.
            atualizarGlobal();
        } else {
            Util.erro("Falha ao salvar configurações!", acesso.getUltimaMensagem());
        }

        // The steps below run even if the parameter update failed.
        salvarAssinaturaSecretario();
        salvarAssinaturaContador();
        salvarAssinaturaTesoureiro();

        salvarParecerAdiantamento();

        salvarArquivo();
        salvarCaminhoBd();

        // The DIRF step runs only when its field has text.
        if (!txtDirf.getText().equals("")) {
            salvarDirf();
        }


    }

    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JScrollPane scrlItem;
    private JButton btnAcertoAnlLiq;
    private JTextField txtDirf;
}
