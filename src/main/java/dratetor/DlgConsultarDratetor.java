/*
 * Shows, in a modal table, every DRATETOR_REGISTRO row stored for one event, each reloaded through
 * RegistroDratetor and given a situation text built from its recibo, motivo and sucesso values.
 * The constructor builds the columns and fills the table. The "CONSULTAR NA RECEITA" button runs
 * enviarConsulta, which walks the rows and sends one batch query for each row still marked
 * "Pendente na Receita". It stores each file's answer through RegistroDratetor.inserir() and then
 * reloads the table from the database. The table model is the shared state: column 1 holds the
 * batch id used to group rows, and column 5 holds the situation text that decides which rows get
 * queried.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import dratetor.eventos.RegistroDratetor;

/**
 * Modal dialog that lists the stored DRATETOR_REGISTRO rows of one event and, on request, asks the
 * Receita about the batches still pending.
 */
public class DlgConsultarDratetor extends javax.swing.JDialog {

    private Acesso acesso;
    private EddyTableModel mdlPrincipal;
    String evento;
    /**
     * Starts at 2 but is always overwritten by the constructor; it is the ambiente sent with every
     * record load and batch query.
     */
    int ambiente = 2;
    /**
     * Kept as Object and cast only when a query is sent, so a wrong type shows up as a
     * ClassCastException on the button click, not at construction.
     */
    Object item;
    private Connection transacao;

    /**
     * item must be an ExportarDratetorAbstrato, because enviarConsulta casts it to send the batch
     * query. ambiente is passed to each record load and to that query.
     */
    public DlgConsultarDratetor(Acesso acesso, Frame parent, String evento, int ambiente, Object item) {
        super(parent, true);
        this.acesso = acesso;
        // Must run before the model is read on the next lines, because the table and its
        // EddyTableModel are created inside initComponents.
        initComponents();
        setLocationRelativeTo(parent);
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        this.evento = evento;
        this.item = item;
        this.ambiente = ambiente;

        lblEvento.setText("Consultando Evento: " + evento);

        // Columns must exist before preencherTabela writes cells 0 to 5 of each row.
        inicializarTabela();
        preencherTabela();
    }

    /**
     * Adds the six columns in a fixed order; preencherTabela and enviarConsulta address them by
     * index (0 file id, 1 envio id, 5 situation), so reordering or inserting a column breaks both.
     */
    private void inicializarTabela() {

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID Arquivo");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID Envio");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recibo");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Validade Original");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fim de Validade");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("SITUAÇÃO");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        // Preferred widths by column index; the loop below reads t[i] for every column, so the
        // array must have at least as many entries as there are columns, or it throws
        // ArrayIndexOutOfBoundsException.
        int t[] = {100, 100, 100, 30, 30, 200};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            // The column is looked up by its header name, so two columns with the same name would
            // both get the width of the first match.
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Reloads the whole table from the database, newest file id first. Every row costs one more
     * load through RegistroDratetor.carregar().
     */
    private void preencherTabela() {
        mdlPrincipal.clearRows();

        // Only the file ids are read here; every other value comes from the carregar() below.
        // Ordering by ID_ARQUIVO alone does not by itself place rows of the same envio next to
        // each other, and enviarConsulta groups only adjacent rows.
        ResultSet reg = acesso.getQuery("SELECT ID_ARQUIVO FROM DRATETOR_REGISTRO WHERE EVENTO = " + Util.quotarStr(evento)
                + "\n ORDER BY ID_ARQUIVO DESC");
        try {
            while (reg.next()) {
                EddyTableModel.Row r = mdlPrincipal.addRow();
                RegistroDratetor registro = new RegistroDratetor(acesso);
                registro.setIdArquivo(reg.getString(1));
                // Set before carregar() so the record is loaded for the same ambiente the dialog
                // was opened with.
                registro.setAmbiente(ambiente);
                registro.carregar();
                r.setCellData(0, registro.getIdArquivo());
                r.setCellData(1, registro.getIdEnvio());
                r.setCellData(2, registro.getRecibo());
                r.setCellData(3, registro.getValidadeOriginal());
                r.setCellData(4, registro.getFimOriginal());

                // The tests below are order-dependent. An empty recibo with a motivo means
                // refused, and an empty recibo with a null sucesso means pending. Only after those
                // two cases does sucesso decide success or failure. Example: recibo "" and motivo
                // "Erro X" gives "Arquivo recusado pela receita: Erro X".
                String msg = "";

                //DEFINIR SITUAÇÃO DO REGISTRO NA RECEITA
                if (registro.getRecibo().isEmpty() && !registro.getMotivo().isEmpty()) {
                    msg = "Arquivo recusado pela receita: " + registro.getMotivo();
                } else if (registro.getRecibo().isEmpty() && registro.getSucesso() == null) {
                    msg = "Pendente na Receita";
                } else if (registro.getSucesso()) {
                    msg = "Sucesso na Validação pela Receita Federal";
                } else if (!registro.getSucesso()) {
                    msg = "Falha na Validação pela Receita Federal: " + registro.getMotivo();
                } else {
                    msg = "Situação Não identificada";
                }

                // enviarConsulta compares this text with "Pendente na Receita" literally, so the
                // wording must stay identical in both places.
                r.setCellData(5, msg);
            }
            // One change notification after all rows are added, rather than one per row.
            mdlPrincipal.fireTableDataChanged();

        } catch (Exception e) {
            // Any failure, whether from the query, carregar() or a getter, stops the loop; rows
            // already added stay in the table.
            Util.mensagemErro("Erro ao carregar informações: " + e.getMessage());
        }
    }

    /**
     * Queries the Receita for each pending row, using the batch id in column 1 as the lote. One
     * answer is applied to the pending row and to every row directly below it that has the same
     * batch id. It then reloads the table and continues the scan from the row after that group.
     */
    private void enviarConsulta() {

        ExportarDratetorAbstrato consultar = (ExportarDratetorAbstrato) item;
        DlgProgresso progresso = new DlgProgresso(this);
        // The bar starts at 1 and gains one step per outer iteration, so with 3 rows the maximum
        // is 4 and a full scan ends at 4; rows handled inside a group add no step.
        progresso.setMaxProgress(mdlPrincipal.getRowCount() + 1);
        progresso.setProgress(1);
        progresso.update(progresso.getGraphics());

        //percorrer todos os registros
        for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {

            // Reads the text written by preencherTabela or, after a reload, the one it wrote
            // again; only the exact pending text triggers a query.
            String situacao = (String) mdlPrincipal.getCellAt(i, 5).getData();

            if (situacao.equals("Pendente na Receita")) {
                try {
                    mdlPrincipal.getCellAt(i, 5).setData("CONSULTANDO...");
                    mdlPrincipal.fireTableDataChanged();

                    String lote = (String) mdlPrincipal.getCellAt(i, 1).getData();

                    // From the uses below, retorno[0] is the request-success flag as text,
                    // retorno[1] the error or message, retorno[2] whether event answers came back,
                    // and retorno[3] a list of Object[] answers holding motivo, file id and recibo
                    // at 0, 1 and 2.
                    Object[] retorno = consultar.consultarLote(lote, ambiente + "", Global.Orgao.cnpj, false);
                    // Steps back one row so the first i++ inside the do-while lands on the pending
                    // row itself.
                    i--;
                    List<Object[]> eventos = (List) retorno[3];

                    //enquanto o próximo registro estiver com o mesmo número de lote, continue atualizando a situação dele
                    do {
                        mdlPrincipal.fireTableDataChanged();
                        i++;

                        // A failed request is shown in the cell and reported after the batch;
                        // nothing is stored.
                        if (!Boolean.valueOf(retorno[0].toString())) {
                            mdlPrincipal.getCellAt(i, 5).setData("Falha na requisição: " + retorno[1].toString());
                        } else {

                            // Reloads the stored record for this row's file id so that inserir()
                            // writes it together with the answer fields set below.
                            RegistroDratetor registro = new RegistroDratetor(acesso);
                            registro.setIdArquivo((String) mdlPrincipal.getCellAt(i, 0).getData());
                            registro.setAmbiente(ambiente);
                            registro.carregar();

                            if (Boolean.valueOf(retorno[2].toString())) {

                                // Finds the answer whose file id (o[1]) matches this row; answers
                                // for other files in the same batch are skipped here and used on
                                // their own rows.
                                for (Object[] o : eventos) {

                                    if (!o[1].toString().equals(registro.getIdArquivo())) {
                                        continue;//só nos interessa a resposta que é referente ao arquivo que estamos agora
                                    }

                                    registro.setMotivo(o[0].toString());

                                    // Any motivo containing "SUCESSO" counts as success;
                                    // everything else is stored as a failure with that motivo as
                                    // the reason.
                                    if (registro.getMotivo().contains("SUCESSO")) {
                                        registro.setSucesso(true);
                                    } else {
                                        registro.setSucesso(false);
                                    }

                                    registro.setRecibo(o[2].toString());
                                    registro.inserir();
                                    // The break right after the removal stops the for-each from
                                    // going on over a list it just changed, which would throw
                                    // ConcurrentModificationException; the removal also makes the
                                    // list shorter for the next row of the group.
                                    eventos.remove(o);//remove este evento, já tratado
                                    mdlPrincipal.getCellAt(i, 5).setData(registro.getMotivo());
                                    break;
                                }

                                // Leaves the group when i is the last row, since i + 2 > rowCount
                                // means i >= rowCount - 1. Example: with 5 rows and i = 4, 6 > 5
                                // stops the loop.
                                if (i + 2 > mdlPrincipal.getRowCount()) {
                                    break;
                                }

                            } else {
                                // With no event answers, the record is stored with an empty recibo
                                // and the returned message as motivo, which preencherTabela then
                                // shows as "Arquivo recusado pela receita".
                                registro.setRecibo("");
                                registro.setMotivo(retorno[1].toString());
                                registro.inserir();
                            }
                        }

                    } while (mdlPrincipal.getRowCount() > (i + 1) && mdlPrincipal.getCellAt(i, 1).getData().toString().equals(mdlPrincipal.getCellAt(i + 1, 1).getData().toString()));
                    // A failed request is reported once per group, after all its rows were marked.
                    if (!Boolean.valueOf(retorno[0].toString())) {
                        Util.mensagemErro("Falha na requisição: " + retorno[1].toString());
                    }
                    // Rebuilds every row from the database, which replaces the "CONSULTANDO..."
                    // and failure texts written above. The outer loop then goes on from the index
                    // after the group.
                    preencherTabela();

                } catch (Exception e) {
                    // An exception ends only this group; the scan goes on with the next row.
                    Util.mensagemErro(e.getMessage());
                }
            }

            progresso.setProgress(progresso.getProgress() + 1);
            // enviarConsulta runs inside the button's action handler on the Swing event thread, so
            // the bar is painted directly here instead of waiting for a repaint.
            progresso.update(progresso.getGraphics());

            mdlPrincipal.fireTableDataChanged();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">    
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jButton4 = new javax.swing.JButton();
        btnConsulta = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblEvento = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação de Patrimônio - Reavaliação de Bens");

        // This is the model the constructor casts to EddyTableModel; replacing it with another
        // model type would break that cast.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton4.setBackground(new java.awt.Color(249, 246, 229));
        jButton4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton4.setText("Fechar");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        btnConsulta.setBackground(new java.awt.Color(249, 246, 229));
        btnConsulta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnConsulta.setText("CONSULTAR NA RECEITA");
        btnConsulta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConsultaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnConsulta, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButton4)
                .addComponent(btnConsulta))
        );

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24)); // NOI18N
        jLabel1.setText("Consulta de eventos: EFD-Dratetor");

        lblEvento.setText("Consultadndo Evento:");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lblEvento, javax.swing.GroupLayout.PREFERRED_SIZE, 555, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblEvento)
                .addGap(0, 9, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1026, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    /**
     * "Fechar" closes the dialog; with DISPOSE_ON_CLOSE the window close button does the same.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Runs the whole query on the event thread, so the dialog stays blocked until every pending
     * row is handled.
     */
    private void btnConsultaActionPerformed(java.awt.event.ActionEvent evt) {
        enviarConsulta();
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnConsulta;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblEvento;
    private javax.swing.JTable tblPrincipal;
    // End of variables declaration                   
}
