/*
 * Writes a fixed-width report of liquidated commitments for the current body and year into a Swing
 * text area. montaAnexo01 runs one query for liquidations due between the two stored dates and
 * writes a body header. It then walks the rows in resource order. A change of resource code emits
 * a type 2 resource header, and a row with a positive liquidated value emits a type 3 detail
 * record. The constructor only stores the date range, semester and database access, and the text
 * area is cleared at the start of every run.
 */
package txt.cronologico;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextArea;

public class cronologico
{

	/**
	 * data1 and data2 bound both the liquidation due-date filter and the period over which
	 * payments are summed.
	 */
	private String data1;
	private String data2;
	private Acesso acesso;
	/**
	 * Written right after the leading 2 of every resource header.
	 */
	private int semestre;
	private List lista1 = new ArrayList();
	private List lista2 = new ArrayList();
	private List resum1 = new ArrayList();
	private List resum2 = new ArrayList();
	private DlgProgresso progress;

	public cronologico(Acesso acesso, String data1, String data2, int semestre)	
	{
		this.data1 = data1;
		this.data2 = data2;
		this.semestre = semestre;
		this.acesso = acesso;
	}


	public void montaAnexo01(JTextArea txtArq)
	{
		
		txtArq.setText("");

		String nome_orgao = "";
		String licitacao = "";

		String sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
		Vector qry = acesso.getMatrizPura(sql);
		nome_orgao = Util.extrairStr(((Object[]) qry.get(0))[0]);
								
		// Selects non-annulled liquidations of commitments of type EMO, SEO, EMR or SER. Each
		// commitment must have modality 3 or 4, or an original commitment (type EMO, number 0)
		// above 80000. Expense codes must start with 33, 44 or 45 and not have 47 in positions 5
		// and 6. Sorting by id_aplicacao, which is also the joined resource id, keeps each
		// resource's rows together, so the header logic below fires once per resource.
		sql = "select e.id_empenho, e.numero,\n"
		+ "e.tipo_despesa, l.vencimento, d.id_despesa, r.id_recurso, r.nome as recurso,\n"
		+ "e.id_modalidade, fh.id_aplicacao,\n"
		+ "(select ee.id_processo from contabil_empenho ee where tipo_despesa = 'EMO' and ee.numero = 0 and ee.id_empenho = e.id_empenho and ee.id_orgao = e.id_orgao and ee.id_exercicio = e.id_exercicio) as id_processo,\n"
		+ "f.nome as fornecedor, f.cpf_cnpj, e.data,\n"
		+ "l.valor as vl_liquida,\n"
		+ "(select max(p.data) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.anulacao = 'N') as dt_pagto,\n"
		+ "(select sum(p.valor) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.data between "+Util.parseSqlDate(data1)+" and "+Util.parseSqlDate(data2)+") as vl_pagto, substring(r.id_recurso from 1 for 2),\n"
		+ "(select ee.valor from contabil_empenho ee where ee.tipo_despesa = 'EMO' and ee.numero = 0 and ee.id_empenho = e.id_empenho and ee.id_orgao = e.id_orgao and ee.id_exercicio = e.id_exercicio) as vl_empenhado, substring(fh.id_recurso from 1 for 1)\n"
		+ "from contabil_empenho e\n"
		+ "inner join contabil_liquidacao l on l.id_regempenho = e.id_regempenho\n"
		+ "inner join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
		+ "inner join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
		+ "inner join contabil_ficha_despesa fh on fh.id_ficha = e.id_ficha and fh.id_orgao = e.id_orgao and fh.id_exercicio = e.id_exercicio\n"
		+ "inner join contabil_recurso r on r.id_recurso = fh.id_aplicacao\n"
		+ "where l.anulacao = 'N' and e.tipo_despesa in ('EMO', 'SEO', 'EMR', 'SER')\n"
		+ "and (e.id_modalidade in (3,4) \n"
		+ "or ((select ee.valor from contabil_empenho ee where ee.tipo_despesa = 'EMO' and ee.numero = 0 and ee.id_empenho = e.id_empenho and ee.id_orgao = e.id_orgao and ee.id_exercicio = e.id_exercicio) > 80000))\n"
		+ "and e.id_orgao = "+Util.quotarStr(Global.Orgao.id)+" and e.id_exercicio = "+ Global.exercicio+"\n"
		+ "and substring(d.id_despesa from 1 for 2) in ('33', '44', '45')\n"
		+ "and substring(d.id_despesa from 5 for 2) <> '47'\n"
		+ "and l.vencimento between " + Util.parseSqlDate(data1) +" and "+ Util.parseSqlDate(data2)+"\n"
		+ "order by fh.id_aplicacao, l.vencimento";
		
		
		System.out.println(sql);
		qry = acesso.getMatrizPura(sql);
		tabela tab = null;
		String recurso_atual = "";
		String recurso_prox = "";
		String despesa_atual = "";
		String despesa_prox = "";
		progress = new DlgProgresso( null );
		progress.getLabel().setText("Aguarde exportando dados...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
		progress.setMaxProgress(qry.size());
				
	
		// header do arquivo
		
		txtArq.append("10032400000"+Util.Texto.alinharEsquerda(nome_orgao,60)+"\n");

		Object[] item = null;
		Object[] item_prox = null;
		
		// Each detail record is fixed width: type, kind, process, supplier, document, a literal,
		// commitment number, dates, amount and flags. Its amount is right-aligned in 14 with two
		// decimals.
		for (int i = 0; i < qry.size(); i++)
		{
			progress.setProgress(i);
			
			// Before item is replaced it still holds the previous row, so recurso_atual is the
			// prior row's resource. On the first pass it stays empty, which makes the first row
			// open a header whenever its resource code is not empty.
			if (i > 0)
			{
				recurso_atual = Util.extrairStr(item[5]);
				despesa_atual = Util.extrairStr(item[4]).substring(0,1);
			}
			
			item = (Object[]) qry.get(i);
						
			String vinculo = "";
			
			recurso_prox = Util.extrairStr(item[5]);
			despesa_prox = Util.extrairStr(item[4]).substring(0,1);
			
			// header de recurso
			if (! recurso_atual.equals(recurso_prox) && (Util.extrairStr(item[5]).substring(0, 5).equals("01110") || Util.extrairStr(item[5]).substring(0, 5).equals("01500")))
			{
				vinculo = "NÃO VINCULADO"+Util.Texto.alinharEsquerda(Util.extrairStr(item[4]).substring(0,1)+"000",29);
				txtArq.append("2"+semestre+Global.exercicio+vinculo+"\n");				
			}
			else if (! recurso_atual.equals(recurso_prox))
			{
				// The label is padded to the same 13 characters as NÃO VINCULADO so the next field
				// starts in the same column.
				vinculo = "VINCULADO    "+Util.Texto.alinharEsquerda(Util.extrairStr(item[5])+"-"+Util.extrairStr(item[6]),29);
				txtArq.append("2"+semestre+Global.exercicio+vinculo+"\n");				
			}
			
			licitacao = "LICITACAO";
			// Modalities 5 and 6 are reported as DESPESA and every other modality as LICITACAO.
			if (Util.extrairInteiro(item[7]) == 5 || Util.extrairInteiro(item[7]) == 6)
				licitacao = "DESPESA";
			
			String unica = "       ";
			String sub_empenho = "         ";
			
			// Number 0 marks the original commitment and sets the single-commitment flag. Any
			// other number fills the sub-commitment field, so commitment 12 number 3 gives
			// 0012/003.
			if (Util.extrairInteiro(item[1]) == 0)
				unica = "1      ";
			else
				sub_empenho = Util.formatar("0000", Util.extrairInteiro(item[0]))+"/"+Util.formatar("000", Util.extrairInteiro(item[1]));
				
			// Without a payment date the flag reads NÃO and the date field stays blank. With one,
			// the flag is three spaces and the date is converted to Brazilian format.
			String houve_pagto = "   ";
			if (Util.extrairStr(item[14]).equals(""))
				houve_pagto = "NÃO";
			
			String dt_pagto = " ";
			if (! Util.extrairStr(item[14]).equals(""))
				dt_pagto = Util.parseSqlToBrDate(Util.extrairStr(item[14]));
			
			String dt_vento = " ";
			if (! Util.extrairStr(item[3]).equals(""))
				dt_vento = Util.parseSqlToBrDate(Util.extrairStr(item[3]));

			// Falls back to 0 when the original commitment has no process id.
			String id_processo = "0";
			if (! Util.extrairStr(item[9]).equals(""))
				id_processo = Util.extrairStr(item[9]);

			
			// se houve liquidacao
				if (Util.extrairDouble(item[13]) > 0) 
				{
					// inclui registros da parte 3
					txtArq.append("3"+ 
					Util.Texto.alinharEsquerda(licitacao,9)+
					Util.Texto.alinharEsquerda(id_processo,30)+
					Util.Texto.alinharEsquerda(Util.extrairStr(item[10]),60)+
					Util.Texto.alinharEsquerda(Util.extrairStr(item[11]),14)+
					"OUTROS      "+
					Util.formatar("0000000000", Util.extrairInteiro(item[0]))+
					Util.Texto.alinharEsquerda(Util.parseSqlToBrDate(Util.extrairStr(item[12])),10)+
					Util.Texto.alinharDireita(Util.formatarDecimal("##0.00", Util.extrairDouble(item[13])),14)+
					Util.Texto.alinharEsquerda(dt_vento,10)+
					Util.Texto.alinharEsquerda(dt_pagto,10)+
					houve_pagto+
					Util.Texto.alinharEsquerda(sub_empenho,9)+
					unica+
					Util.Texto.alinharEsquerda(" ",30)+
					Util.Texto.alinharEsquerda("NAO",25)+"\n");
				}
		}
	
		progress.dispose();
	}


	/**
	 * Holds six columns, with text in col1 and col4 and numbers in the others, exposed through
	 * plain getters and setters.
	 */
	public class tabela
	{
		private String col1;
		private double col2;
		private double col3;
		private String col4;
		private double col5;
		private double col6;
		
		public String getCol1()
		{
			return col1;
		}
		public void setCol1(String col1)
		{
			this.col1 = col1;
		}
		public double getCol2()
		{
			return col2;
		}
		public void setCol2(double col2)
		{
			this.col2 = col2;
		}
		public double getCol3()
		{
			return col3;
		}
		public void setCol3(double col3)
		{
			this.col3 = col3;
		}
		public String getCol4()
		{
			return col4;
		}
		public void setCol4(String col4)
		{
			this.col4 = col4;
		}
		public double getCol5()
		{
			return col5;
		}
		public void setCol5(double col5)
		{
			this.col5 = col5;
		}

		public double getCol6() {
			return col6;
		}

		public void setCol6(double col6) {
			this.col6 = col6;
		}		
	}
}
