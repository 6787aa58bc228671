/*
 * Collects export settings from a Swing form and hands them to the ExportarDratetorAbstrato chosen
 * in txtItem. That object's exportar method then runs on a separate thread with its own database
 * transaction. The exporter reports back through logInterface, which feeds the progress bar text,
 * the dedup map mapaLog, the problemaCritico flag and the two-column log table. threadExportar
 * marks a running export: exportar only starts a thread when it is null, and both the thread's
 * finally block and its interrupt override set it back to null. Combo indexes carry meaning across
 * methods: txtOperacao index 3 means consult, txtTipoChave index 0 or 1 picks the signing mode,
 * and txtMes index plus one is the month sent to the exporter.
 */
package dratetor;

import syriria.LogInterface;
import syriria.contascorrentes.Solucao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.HotkeyFrame;
import componente.JDirectoryChooser;
import componente.Util;

import contabil.TipoItemLog;

import eddydata.Processo;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Window that exports EFD-Dratetor events or prints a report on them. It signs with an A1 key file or
 * an A3 alias, and logs the result in a table. As a Processo, it reports whether an export is
 * running and runs the start, finish and close callbacks.
 */
public class FrmExportarDratetor extends HotkeyFrame implements Processo {

    /**
     * Database access handed in by the constructor; each export opens its own transaction from it,
     * and it is passed to every exporter and to the consult dialog.
     */
    private Acesso acesso;
    /**
     * Holds the running export thread, or null when idle. exportar refuses to start a new thread
     * while it is set, btnCancelarActionPerformed uses it to choose between closing and
     * cancelling, and isExecutando reads it.
     */
    private Thread threadExportar;
    /**
     * Read by the exporter through logInterface.podeExibirErro; exportar sets it to true for each
     * run and a cancel click sets it to false before stopping the thread.
     */
    private boolean podeExibirErro;
    /**
     * Optional hooks for whoever hosts this window as a Processo; each one is checked for null
     * before it is run.
     */
    private Callback callbackAoFinalizarProcesso, callbackAoFechar, callbackAoIniciarProcesso;
    /**
     * Same object as the table's model, cast once in the constructor so log rows can be added
     * through the EddyTableModel API.
     */
    private EddyTableModel mdlPrincipal;

    /**
     * Builds and lays out the widgets and wires their listeners to the handler methods below; it
     * must run before the constructor reads tblPrincipal's model.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnExportar = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        btnRelatorio = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        lblCaminho = new JLabel();
        txtCaminho = new JTextField();
        lblLog = new JLabel();
        btnProcurar = new JButton();
        txtItem = new JComboBox<>();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        labAjuda1 = new EddyLinkLabel();
        lblAtencao = new JLabel();
        lblOpcoes = new JLabel();
        txtMes = new JComboBox<>();
        lblMes = new JLabel();
        lblOperacao = new JLabel();
        txtOperacao = new JComboBox<>();
        jSeparator4 = new JSeparator();
        lblOpcoes2 = new JLabel();
        jSeparator5 = new JSeparator();
        chkTestes = new JCheckBox();
        txtTipoChave = new JComboBox<>();
        txtChave = new JTextField();
        btnChave = new JButton();
        txtAlias = new JComboBox<>();
        txtSenha = new JPasswordField();
        lblChave = new JLabel();
        lblSenha = new JLabel();
        chkEnviarTeste = new JCheckBox();
        chkSalvarXml = new JCheckBox();

        // Closing disposes the window, which raises windowClosed and so reaches formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar EFD-Dratetor");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setPreferredSize(new Dimension(100, 65));

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel1.setText("EXPORTAR EFD-DRATETOR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Exporte e gere relatórios a respeito dos eventos da EFD-Dratetor");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/sped.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                     .addContainerGap()
                     .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                          .add(jPanel1Layout.createSequentialGroup()
                               .add(jLabel1)
                               .add(0, 448, Short.MAX_VALUE))
                          .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                     .add(18, 18, 18)
                     .add(jLabel6)
                     .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                     .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                          .add(jPanel1Layout.createSequentialGroup()
                               .addContainerGap()
                               .add(jLabel1)
                               .addPreferredGap(LayoutStyle.RELATED)
                               .add(jLabel2))
                          .add(jLabel6, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                     .add(20, 20, 20))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnExportar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnExportar.setMnemonic('E');
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        pbProgresso.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The bar only shows a moving indicator plus the text set by setAndamento; it stays hidden
        // until an export thread starts.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setString("");
        pbProgresso.setStringPainted(true);
        pbProgresso.setVisible(false);

        btnRelatorio.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnRelatorio.setMnemonic('R');
        btnRelatorio.setText("Relatório");
        btnRelatorio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRelatorioActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                     .addContainerGap()
                     .add(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(btnRelatorio)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(btnExportar)
                     .addPreferredGap(LayoutStyle.UNRELATED)
                     .add(btnCancelar)
                     .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                     .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                          .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                          .add(btnCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                          .add(btnExportar)
                          .add(btnRelatorio))
                     .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        lblCaminho.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCaminho.setText("Informe Caminho e Nome do arquivo:");

        txtCaminho.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblLog.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLog.setText("Log:");

        btnProcurar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        txtItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("Item:");

        // A fresh EddyTableModel is installed here; the constructor later retrieves this same
        // instance as mdlPrincipal and adds its columns.
        tblPrincipal.setModel(new EddyTableModel());
        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        lblAtencao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAtencao.setText("ATENÇÃO: A rotina IRÁ gerar vários arquivos. Evite escolher o caminho do Desktop, crie uma pasta exclusiva para a execução da rotina.");

        lblOpcoes.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOpcoes.setText("Opções do evento:");

        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtMes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        lblMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblMes.setText("Mês:");

        lblOperacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOperacao.setText("Tipo Operação:");

        txtOperacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtOperacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtOperacaoActionPerformed(evt);
            }
        });

        lblOpcoes2.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOpcoes2.setText("Opções Gerais:");

        // Test mode starts on, so chkEnviarTeste starts visible and a first export runs in test
        // mode unless the user clears the box.
        chkTestes.setSelected(true);
        chkTestes.setText("Execução de testes");
        chkTestes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkTestesActionPerformed(evt);
            }
        });

        // Index 0 means signing with an A1 key file and password, index 1 means signing with an A3
        // alias; txtTipoChaveActionPerformed and exportar both branch on these indexes.
        txtTipoChave.setModel(new DefaultComboBoxModel<>(new String[]{"Assinar com A1.", "Assinar com A3."}));
        txtTipoChave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTipoChaveActionPerformed(evt);
            }
        });

        txtChave.setFont(new Font("Dialog", Font.PLAIN, 11));

        btnChave.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnChave.setText("Escolher chave");
        btnChave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChaveActionPerformed(evt);
            }
        });

        lblChave.setText("Chave:");

        lblSenha.setText("Senha:");

        chkEnviarTeste.setText("Realizar envio de testes");

        chkSalvarXml.setText("Salvar XML Gerado");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                     .addContainerGap()
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                          .add(GroupLayout.TRAILING, jSeparator5)
                          .add(lblAtencao, GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE)
                          .add(pnlCorpoLayout.createSequentialGroup()
                               .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(lblCaminho)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                                         .addPreferredGap(LayoutStyle.RELATED)
                                         .add(btnProcurar)))
                               .add(6, 6, 6)
                               .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(jLabel4)
                                         .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                         .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(txtItem, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                          .add(jScrollPane1)
                          .add(pnlCorpoLayout.createSequentialGroup()
                               .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(txtChave, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                                         .addPreferredGap(LayoutStyle.RELATED)
                                         .add(btnChave))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(1, 1, 1)
                                         .add(lblChave)))
                               .addPreferredGap(LayoutStyle.RELATED)
                               .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(lblSenha)
                                         .add(0, 0, Short.MAX_VALUE))
                                    .add(txtSenha)))
                          .add(pnlCorpoLayout.createSequentialGroup()
                               .add(txtTipoChave, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                               .addPreferredGap(LayoutStyle.RELATED)
                               .add(txtAlias, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                          .add(pnlCorpoLayout.createSequentialGroup()
                               .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(lblOpcoes, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(3, 3, 3)
                                         .add(lblLog))
                                    .add(lblOpcoes2, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                         .add(lblMes)
                                         .addPreferredGap(LayoutStyle.RELATED)
                                         .add(txtMes, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                         .addPreferredGap(LayoutStyle.RELATED)
                                         .add(lblOperacao, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                         .addPreferredGap(LayoutStyle.RELATED)
                                         .add(txtOperacao, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))
                               .add(0, 0, Short.MAX_VALUE))
                          .add(pnlCorpoLayout.createSequentialGroup()
                               .add(chkTestes, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                               .addPreferredGap(LayoutStyle.UNRELATED)
                               .add(chkEnviarTeste, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                               .addPreferredGap(LayoutStyle.RELATED)
                               .add(chkSalvarXml, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                     .addContainerGap())
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                     .add(pnlCorpoLayout.createSequentialGroup()
                          .addContainerGap()
                          .add(jSeparator4)
                          .addContainerGap()))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                     .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                               .add(lblCaminho)
                               .add(jLabel4))
                          .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                          .add(btnProcurar)
                          .add(txtItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(lblAtencao)
                     .add(20, 20, 20)
                     .add(lblOpcoes)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .add(lblMes)
                          .add(lblOperacao)
                          .add(txtOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .addPreferredGap(LayoutStyle.UNRELATED)
                     .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(lblOpcoes2)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(chkTestes)
                          .add(chkEnviarTeste)
                          .add(chkSalvarXml))
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(txtTipoChave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .add(txtAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(lblChave)
                          .add(lblSenha))
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(txtChave, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                          .add(btnChave)
                          .add(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .add(29, 29, 29)
                     .add(lblLog)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                     .addContainerGap())
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                     .add(pnlCorpoLayout.createSequentialGroup()
                          .add(96, 96, 96)
                          .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                          .addContainerGap(482, Short.MAX_VALUE)))
        );

        lblOperacao.getAccessibleContext().setAccessibleName("Operação:");

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Double-clicking a log row reads the data stored in column 1 of that row. If it is a Solucao,
     * its executarSolucao is run; otherwise a warning says there is no practical solution. A click
     * with no selected row (index -1) does nothing.
     */
    private void tblPrincipalMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int idx = tblPrincipal.getSelectedRow();

            if (idx != -1) {
                Object obj = mdlPrincipal.getCellAt(idx, 1).getData();

                if (obj instanceof Solucao) {
                    Solucao solucao = (Solucao) obj;
                    solucao.executarSolucao();
                } else {
                    Util.mensagemAlerta("Não há solução prática para o problema selecionado!");
                }
            }
        }
    }

    /**
     * Notifies callbackAoFechar only when no export is running, so the host is not told the window
     * is gone while the worker still holds it. fechar also calls this directly with a null event.
     */
    private void formWindowClosed(WindowEvent evt) {
        if (callbackAoFechar != null && !isExecutando()) {
            callbackAoFechar.acao();
        }
    }

    /**
     * Runs whenever the chosen exporter changes. It shows the month and operation combos only when
     * the exporter asks for them and relabels the path prompt for a folder or a file target. A
     * String entry is skipped by moving to the next index.
     */
    private void txtItemActionPerformed(ActionEvent evt) {
        // Itens do tipo String não são eventos; avança para o próximo item
        if (txtItem.getSelectedItem() instanceof String) {
            txtItem.setSelectedIndex(txtItem.getSelectedIndex() + 1);
        } else if (txtItem.getSelectedItem() != null) {
            // The same cast exporter drives both the widget visibility and the path label, so the
            // form follows its eventoMensal, tiposOperacao and isCaminhoPasta answers.
            ExportarDratetorAbstrato exportar = (ExportarDratetorAbstrato) txtItem.getSelectedItem();
            lblMes.setVisible(exportar.eventoMensal());
            txtMes.setVisible(exportar.eventoMensal());
            lblOperacao.setVisible(exportar.tiposOperacao());
            txtOperacao.setVisible(exportar.tiposOperacao());

            String textoCaminho = exportar.isCaminhoPasta() ? "Informe a Pasta:" : "Informe Caminho e Nome do arquivo:";
            lblCaminho.setText(textoCaminho);
        }

        // Runs after the visibility change because a hidden month combo always lets test mode be
        // cleared.
        validarMes();
    }

    private void btnProcurarActionPerformed(ActionEvent evt) {
        selecionarCaminho();
    }

    /**
     * With no export running, the button closes the window. During an export it turns off error
     * display and calls the thread's interrupt override, which halts the run.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        if (threadExportar == null) {
            fechar();
        } else {
            podeExibirErro = false;
            threadExportar.interrupt();
        }
    }

    /**
     * Operation index 3 is the CONSULTA entry added last in the constructor, so it opens
     * DlgConsultarDratetor instead of exporting. Any other operation needs the user to accept the
     * terms dialog before a real export (imprimir false) starts.
     */
    private void btnExportarActionPerformed(ActionEvent evt) {
        if (txtOperacao.getSelectedIndex() == 3) {
            String evento = "";
            // Only item index 0, which is ExportarR1000, maps to an event code; any other selected
            // item gives an empty code.
            switch (txtItem.getSelectedIndex()) {
                case 0:
                    evento = "R1000";
                    break;
                default:
                    evento = "";
                    break;
            }
            // The fourth argument is 2 while chkTestes is ticked and 1 otherwise. The selected
            // exporter object itself goes as the last argument. Example: R1000 selected with tests
            // on passes "R1000" and 2.
            DlgConsultarDratetor dlg = new DlgConsultarDratetor(acesso, this, evento, chkTestes.isSelected() ? 2 : 1,txtItem.getSelectedItem());
            dlg.setVisible(true);
        } else {
            String[] opcoes = {"Concordo", "Não"};
            String termo = "Ao exportar, você se compromete com as informações que serão apresentadas no documento, \n"
                         + "informações que podem ser auditado anteriormente pela opção de \"Relatório\".\n"
                         + "Entende que após enviado as informações não podem ser alteradas a não ser por \n"
                         + "meio de retificação dos arquivos quando possível.";
            // Only the first option, "Concordo", returns YES_OPTION; choosing "Não" or closing the
            // dialog leaves everything unchanged.
            if (JOptionPane.showOptionDialog(this, termo, "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                exportar(false);
            }
        }
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://www2.empresa.example/helpwiki/index.php/Contabilidade/Exportar Syriria (Syriria)");
    }

    /**
     * The report path skips the key checks in exportar, and the worker never calls setAlias or
     * setSenha when imprimir is true.
     */
    private void btnRelatorioActionPerformed(ActionEvent evt) {
        exportar(true);
    }

    /**
     * Changing the month rebuilds the exporter list with new instances, then restores the previous
     * index so the same event stays selected. It then checks the test-mode rule again for the new
     * month.
     */
    private void txtMesActionPerformed(ActionEvent evt) {
        int idx = txtItem.getSelectedIndex();
        preencherItemExportacao();
        txtItem.setSelectedIndex(idx);
        validarMes();
    }

    /**
     * Relabels the main button so that index 3 (CONSULTA) reads as a query rather than an export;
     * btnExportarActionPerformed makes the same index check.
     */
    private void txtOperacaoActionPerformed(ActionEvent evt) {
        if (txtOperacao.getSelectedIndex() == 3) {
            btnExportar.setText("Consultar");
        } else {
            btnExportar.setText("Exportar");
        }
    }

    /**
     * Lets the user pick the A1 key file, and does nothing while no exporter is selected. The
     * chosen absolute path goes to txtChave, which the worker later passes to setAlias.
     */
    private void btnChaveActionPerformed(ActionEvent evt) {
        ExportarDratetorAbstrato eaa = (ExportarDratetorAbstrato) txtItem.getSelectedItem();
        if (eaa != null) {
            JFileChooser arquivo = new JFileChooser();

            if (arquivo.showSaveDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
                txtChave.setText(cam);
            }
        }
    }

    /**
     * Aliases are loaded from the selected exporter the first time A3 is chosen while the alias
     * list is empty; later switches reuse that list. The A1 path, button, password and their
     * labels are then shown only for index 0, and the alias combo only for index 1.
     */
    private void txtTipoChaveActionPerformed(ActionEvent evt) {
        if (txtTipoChave.getSelectedIndex() == 1 && txtAlias.getItemCount() == 0) {
            Util.mensagemInformacao("O carregamento de A3 pode levar alguns segundos, clique em OK para iniciar.");
            ExportarDratetorAbstrato eaa = (ExportarDratetorAbstrato) txtItem.getSelectedItem();
            if (eaa != null) {

                for (String a : eaa.getAliases()) {
                    txtAlias.addItem(a);
                }
            }
        }

        txtChave.setVisible(txtTipoChave.getSelectedIndex() == 0);
        btnChave.setVisible(txtTipoChave.getSelectedIndex() == 0);
        lblChave.setVisible(txtTipoChave.getSelectedIndex() == 0);
        txtSenha.setVisible(txtTipoChave.getSelectedIndex() == 0);
        lblSenha.setVisible(txtTipoChave.getSelectedIndex() == 0);
        txtAlias.setVisible(txtTipoChave.getSelectedIndex() == 1);
    }

    private void chkTestesActionPerformed(ActionEvent evt) {
        // Sending tests is only offered while test mode is on; clearing test mode also unticks and
        // hides chkEnviarTeste, so the worker then passes false to setEnviarTestes.
        if (chkTestes.isSelected()) {
            chkEnviarTeste.setVisible(true);
        } else {
            chkEnviarTeste.setSelected(false);
            chkEnviarTeste.setSelected(false);
            chkEnviarTeste.setVisible(false);
        }
    }
    /**
     * Keys of log lines already shown in this run; only the keys matter, and every value is null.
     * The export thread's finally block clears it.
     */
    private HashMap mapaLog = new HashMap();
    /**
     * Set once any Critico item is logged and reset by limparLog; exporters read it through
     * haProblemaCritico.
     */
    private boolean problemaCritico = false;
    /**
     * Bridge the exporter uses to report progress and problems back into this window; the worker
     * hands it to the exporter before calling its exportar method.
     */
    private LogInterface logInterface = new LogInterface() {

        @Override
        public void setAndamento(String andamento) {
            // Shows the exporter's progress message as the bar's text, since the bar itself
            // carries no percentage.
            pbProgresso.setString(andamento);
        }

        @Override
        public boolean podeExibirErro() {
            return podeExibirErro;
        }

        @Override
        public void addLogItem(Object item, String descricao, TipoItemLog tipoItemLog) {
            // This flag is reset by limparLog at the start of each run, so it only reflects the
            // current run.
            problemaCritico |= tipoItemLog == TipoItemLog.Critico;
            addLogItem(item, descricao, null, tipoItemLog);
        }

        @Override
        public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
            // Repeated here because callers may use this four-argument form directly, not only
            // through the three-argument overload.
            problemaCritico |= tipoItemLog == TipoItemLog.Critico;
            Color cor;
            String tipo;

            switch (tipoItemLog) {
                case Atencao:
                    cor = Color.yellow;
                    tipo = "Atenção";
                    break;
                case Critico:
                    tipo = "Impeditivo";
                    cor = new Color(255, 180, 180);
                    break;
                default:
                    cor = null;
                    tipo = "Normal";
                    break;
            }

            // String concatenation turns a null id into the text "null", so the same line logged
            // with and without an id yields two different keys.
            String itemBusca = item + id + descricao + tipo;

            if (!mapaLog.containsKey(itemBusca)) {

                EddyTableModel.Row r;
                if (tipoItemLog == TipoItemLog.Critico) {
                    r = mdlPrincipal.addRow(0);
                } else {
                    r = mdlPrincipal.addRow(false);
                }

                r.setCellData(0, item);
                r.setCellData(1, descricao);

                r.setRowBackground(cor);

                // Asks the model for the row's real index rather than assuming the last position,
                // because Critico rows are added through a different addRow call.
                int idx = mdlPrincipal.getRowIndex(r);
                mdlPrincipal.fireTableRowsInserted(idx, idx);
                mapaLog.put(itemBusca, null);
            }
        }

        @Override
        public boolean haProblemaCritico() {
            return problemaCritico;
        }
    };

    /**
     * The order matters. The table model can only be fetched after initComponents, and its columns
     * must exist before any row is logged. The four operations must be added in this order because
     * index 3 is treated as CONSULTA elsewhere.
     */
    public FrmExportarDratetor(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        centralizar();
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        preencherItemExportacao();
        // Month index i-1 holds month i, and the worker turns it back into a month number by
        // adding one.
        preencherMeses();
        mapaLog = new HashMap();
        txtOperacao.addItem(new CampoValor("INCLUSÃO", "inclusao"));
        txtOperacao.addItem(new CampoValor("ALTERAÇÃO", "alteracao"));
        txtOperacao.addItem(new CampoValor("EXCLUSÃO", "exclusao"));
        txtOperacao.addItem(new CampoValor("CONSULTA", "consulta"));

        // The A3 alias combo starts hidden because txtTipoChave starts on A1 (index 0).
        txtAlias.setVisible(false);
    }

    /**
     * Test mode may only be turned off for the current month or the one before it, or when the
     * exporter has no month. Any other month disables the checkbox and forces test mode on.
     * Example: if Util.getMes returns 5, index 3 (month 4) or 4 (month 5) enables the box, while
     * index 2 (month 3) locks it on. If it returns 1, December (12) falls outside the range and is
     * locked too.
     */
    private void validarMes() {
        int mesAtual = Util.getMes(new Date());
        int selecao = txtMes.getSelectedIndex() + 1;

        if ((selecao >= mesAtual - 1 && selecao <= mesAtual) || !txtMes.isVisible()) {
            chkTestes.setEnabled(true);
        } else {
            chkTestes.setEnabled(false);
            chkTestes.setSelected(true);
        }
    }

    /**
     * Each call creates new exporter instances. Index 0 must stay ExportarR1000, because
     * btnExportarActionPerformed maps that index to the "R1000" event code.
     */
    private void preencherItemExportacao() {
        txtItem.removeAllItems();

        txtItem.addItem(new ExportarR1000(acesso));
        txtItem.addItem(new ExportarR1070(acesso));
        txtItem.addItem(new ExportarR2010(acesso));
        txtItem.addItem(new ExportarR2098(acesso));
        txtItem.addItem(new ExportarR2099(acesso));
    }

    private void preencherMeses() {
        // Adds the twelve month names in calendar order, which is what makes combo index plus one
        // the month number.
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i));
        }
    }

    /**
     * Runs the close handling explicitly and then disposes the window.
     */
    private void fechar() {
        formWindowClosed(null);
        dispose();
    }

    /**
     * Shared by the export and report buttons. It clears the previous log, checks the signing
     * inputs only for a real export, and starts at most one worker thread. Example: with A1
     * chosen, a key path set and an empty password, an error is shown and nothing starts, while a
     * report with the same fields starts normally.
     */
    private void exportar(final boolean imprimir) {
        // Switched back on for each run because a cancel switches it off.
        podeExibirErro = true;
        limparLog();

        boolean continuar = true;
        if (!imprimir) {

            if (txtTipoChave.getSelectedIndex() == 0) {
                if (txtChave.getText() == null || txtChave.getText().isEmpty()) {
                    Util.mensagemErro("Chave A1 não selecionada para geração do XML.");
                    continuar = false;
                } else if (txtSenha.getText() == null || txtSenha.getText().isEmpty()) {
                    Util.mensagemErro("Chave A1 não informado senha para assinar.");
                    continuar = false;
                }

            } else {
                if (txtAlias.getSelectedIndex() < 0) {
                    continuar = false;
                    Util.mensagemErro("Chave A3 não carregada corretamente.");
                }

            }
        }

        if (continuar) {
            // A click while a worker is stored is ignored, including a Relatório click, since only
            // btnExportar is disabled during a run.
            if (threadExportar == null) {
                // Anonymous thread that overrides start, run and interrupt so that widget state
                // and callbacks follow the worker's life.
                threadExportar = new Thread() {

                    private boolean cancelado = false;

                    @Override
                    public void start() {
                        // Disabling the button before the worker begins stops a second Exportar
                        // click from reaching this method during the run.
                        btnExportar.setEnabled(false);
                        pbProgresso.setVisible(true);
                        super.setPriority(Thread.MAX_PRIORITY);
                        super.start();
                        // The start callback fires after super.start, so the worker may already be
                        // running when the host hears about it.
                        if (callbackAoIniciarProcesso != null) {
                            callbackAoIniciarProcesso.acao();
                        }
                    }

                    @Override
                    public void run() {

                        // Settings are read from the form inside the worker at the start of the
                        // run. Each run gets its own transaction from acesso, which the finally
                        // block closes.
                        ExportarDratetorAbstrato exportar = (ExportarDratetorAbstrato) txtItem.getSelectedItem();
                        Connection c = acesso.novaTransacao();
                        try {

                            exportar.setRelatorio(imprimir);
                            // Combo index 0 is month 1, so January sends 1 and December sends 12.
                            exportar.setMes(txtMes.getSelectedIndex() + 1);
                            exportar.setCaminhoExportar(txtCaminho.getText());
                            // The operation id comes from the CampoValor entries added in the
                            // constructor: "inclusao", "alteracao", "exclusao" or "consulta".
                            exportar.setTipoOperacao(((CampoValor) txtOperacao.getSelectedItem()).getId());
                            exportar.setTestes(chkTestes.isSelected());
                            exportar.setEnviarTestes(chkEnviarTeste.isSelected());
                            exportar.setSalvarXml(chkSalvarXml.isSelected());

                            if (!imprimir) {
                                // For A1 the key file path travels through setAlias and the typed
                                // password through setSenha; for A3 the alias name is sent with an
                                // empty password.
                                switch (txtTipoChave.getSelectedIndex()) {
                                    case 0:
                                        exportar.setAlias(txtChave.getText());
                                        exportar.setSenha(txtSenha.getText());
                                        break;
                                    case 1:
                                        exportar.setAlias(txtAlias.getSelectedItem().toString());
                                        exportar.setSenha("");
                                        break;
                                }
                            }

                            exportar.setTransacao(c);
                            exportar.setLogInterface(logInterface);

                            // Any exception from exportar is not caught here, but the finally
                            // block still runs before it leaves the thread.
                            exportar.exportar();
                            pbProgresso.setVisible(false);
                        } finally {
                            // Restores the idle state whether the export ends or throws. The dedup
                            // keys are dropped, the connection is closed with any SQLException
                            // ignored, and the bar and button are reset. threadExportar is cleared
                            // so a new run can start, and the window is shown again before the
                            // finish callback.
                            mapaLog.clear();
                            try {
                                c.close();
                            } catch (SQLException ex) {
                            }

                            pbProgresso.setVisible(false);
                            btnExportar.setEnabled(true);
                            threadExportar = null;
                            setVisible(true);
                            if (callbackAoFinalizarProcesso != null) {
                                callbackAoFinalizarProcesso.acao();
                            }
                        }
                    }

                    // Cancela a exportação parando a thread à força
                    @Override
                    public void interrupt() {
                        // Calls stop rather than setting the interrupt flag. It then updates the
                        // progress text and clears threadExportar at once, so a later Cancelar
                        // click closes the window. This override runs on the caller's thread, not
                        // on the worker.
                        super.stop();
                        pbProgresso.setString("Cancelando... Aguarde...");
                        cancelado = true;
                        threadExportar = null;
                        Util.mensagemInformacao("Exportação cancelada.");
                    }
                };

                threadExportar.start();
            }
        }
    }

    /**
     * Resets the per-run log state: the critical flag, every table row and the progress text.
     * mapaLog is cleared separately at the end of each run.
     */
    private void limparLog() {
        problemaCritico = false;
        mdlPrincipal.clearRows();
        pbProgresso.setString("");
    }

    /**
     * Picks a folder or a file depending on what the selected exporter expects and writes the
     * absolute path to txtCaminho. Cancelling either dialog keeps the old text, and nothing opens
     * while no exporter is selected.
     */
    private void selecionarCaminho() {
        ExportarDratetorAbstrato eaa = (ExportarDratetorAbstrato) txtItem.getSelectedItem();
        if (eaa != null) {
            if (eaa.isCaminhoPasta()) {
                JDirectoryChooser dlg = new JDirectoryChooser();
                dlg.setVisible(true);
                if (dlg.showOpenDialog(dlg) == JFileChooser.APPROVE_OPTION) {
                    String cam = dlg.getSelectedFile().getAbsoluteFile().toString();
                    txtCaminho.setText(cam);
                }

            } else {
                JFileChooser arquivo = new JFileChooser();

                if (arquivo.showSaveDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                    String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
                    txtCaminho.setText(cam);
                }
            }
        }
    }

    /**
     * Expects an export to be running, since it calls the thread's interrupt override directly;
     * afterwards it closes the window.
     */
    public void pararProcesso() {
        threadExportar.interrupt();
        fechar();
    }

    /**
     * True while a worker thread is stored; both normal completion and cancelling set the field
     * back to null.
     */
    public boolean isExecutando() {
        return threadExportar != null && !threadExportar.isInterrupted();
    }

    /**
     * Always -1; the window only shows indeterminate progress with a text message.
     */
    public int getProgresso() {
        return -1;
    }

    /**
     * Exports only start from this window's own buttons, so this Processo entry point always
     * throws.
     */
    public void iniciarProcesso() {
        throw new UnsupportedOperationException("Operação não suportada.");
    }

    @Override
    public String getDescricao() {
        return "Exportando Syriria";
    }

    @Override
    public void exibirJanelaProcesso() {
        // Brings the window back into view, as the finish path of an export also does.
        setVisible(true);
    }

    public Callback getCallbackAoFinalizarProcesso() {
        return callbackAoFinalizarProcesso;
    }

    public void setCallbackAoFinalizarProcesso(Callback callbackAoFinalizarProcesso) {
        // Stored without checks; passing null removes the finish hook, since the worker checks for
        // null before calling it.
        this.callbackAoFinalizarProcesso = callbackAoFinalizarProcesso;
    }

    public Callback getCallbackAoFechar() {
        return callbackAoFechar;
    }

    public void setCallbackAoFechar(Callback callbackAoFechar) {
        // Stored without checks; formWindowClosed skips a null hook.
        this.callbackAoFechar = callbackAoFechar;
    }

    public Callback getCallbackAoIniciarProcesso() {
        return callbackAoIniciarProcesso;
    }

    public void setCallbackAoIniciarProcesso(Callback callbackAoIniciarProcesso) {
        // Stored without checks; the worker's start override skips a null hook.
        this.callbackAoIniciarProcesso = callbackAoIniciarProcesso;
    }
    
    /**
     * Column 0 holds the log item and column 1 the description, matching the setCellData indexes
     * in addLogItem and the column read on double-click. Both columns get the same renderer.
     */
    private void inicializarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        // Preferred widths for columns 0 and 1; the loop runs over this array, so its length must
        // not exceed the column count.
        int[] t = {80, 620};
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        for (int i = 0; i < t.length; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(t[i]);
        }
    }
    private JButton btnCancelar;
    private JButton btnChave;
    private JButton btnExportar;
    private JButton btnRelatorio;
    private JButton btnProcurar;
    private JCheckBox chkEnviarTeste;
    private JCheckBox chkSalvarXml;
    private JCheckBox chkTestes;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1, jPanel2, jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1, jSeparator3, jSeparator4, jSeparator5;
    public EddyLinkLabel labAjuda1;
    private JLabel lblCaminho, lblAtencao;
    private JLabel lblChave;
    private JLabel lblLog;
    private JLabel lblMes;
    private JLabel lblOpcoes, lblOpcoes2;
    private JLabel lblOperacao;
    private JLabel lblSenha;
    private JProgressBar pbProgresso;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    /**
     * Filled with alias strings only after A3 is first chosen; the worker sends the selected
     * entry's text as the alias.
     */
    private JComboBox txtAlias;
    private JTextField txtCaminho;
    private JTextField txtChave;
    /**
     * Holds ExportarDratetorAbstrato instances, which the handlers cast to directly.
     */
    private JComboBox txtItem;
    private JComboBox txtMes;
    /**
     * Holds CampoValor entries whose getId is sent as the operation type; index 3 is the consult
     * entry.
     */
    private JComboBox txtOperacao;
    private JPasswordField txtSenha;
    private JComboBox<String> txtTipoChave;
}
