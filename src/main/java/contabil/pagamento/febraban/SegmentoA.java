/*
 * Builds one fixed-width text line for a payment detail record from values held in plain fields.
 * Callers fill the fields through setters in any order and then call toString. toString checks
 * that the bank code and the account are present, then appends every field in a fixed column
 * order. Numeric fields go through Util.Texto.strZero and text fields through
 * Util.Texto.alinharEsquerda, each with its column width. Money amounts are first turned into
 * digit strings with no decimal point by the static helper dec.
 */
package contabil.pagamento.febraban;

import componente.Util;

/**
 * Holds a single record's values as nullable wrapper types; nothing is checked until toString
 * runs.
 */
public class SegmentoA {

	/**
	 * Must be non-null and non-zero by the time toString is called, or toString throws
	 * IllegalArgumentException.
	 */
	private Integer codBancoCompensacao;
	private Integer loteServico;
	private Integer tipoRegistro;
	private Integer numeroSequencial;
	private String codSegmentoRegDetalhe;
	private Integer tipoMovimento;
	private Integer codInstrucaoMovimento;
	private Integer codCamaraCentralizadora;
	private Integer codBancoFavorecido;
	private Integer agenciaMantenedoraContaFavorecido;
	private String dvAgenciaMantenedoraContaFavorecido;
	private String dvAgencia;
	/**
	 * Long, written in 12 columns; like the bank code, null or 0 makes toString throw.
	 */
	private Long contaCorrente;
	private String dvContaCorrente;
	private String dvAgenciaConta;
	private String nomeFavorecido;
	private String seuNumero;
	/**
	 * Kept as an Integer and written through strZero with width 8, the same as dataRealPagamento.
	 */
	private Integer dataPagamento;
	private String tipoMoeda;
	private Double quantidadeMoeda;
	/**
	 * Written through dec with 2 decimals, so a null amount is output as zero digits rather than
	 * failing.
	 */
	private Double valorPagamento;
	private String nossoNumero; 
	private Integer dataRealPagamento; 
	private Double valorRealPagamento;
	private String outrasInformacoes;
	private String codFinalidadeDoc;
	private String codFinalidadeTed;
	private String codFinalidadeComplementar;
	
	private Integer avisoFavorecido;
	private String codOcorrenciasRetorno;

	/**
	 * Presets the record type to 3 and the segment code to "A"; the setters can still overwrite
	 * both, and toString writes whatever values are set.
	 */
	public SegmentoA(){
		this.tipoRegistro = 3; 
		this.codSegmentoRegDetalhe = "A"; 
    }

	public Integer getCodBancoCompensacao() {
		return codBancoCompensacao;
	}

	public void setCodBancoCompensacao(Integer codBancoCompensacao) {
		this.codBancoCompensacao = codBancoCompensacao;
	}

	public Integer getLoteServico() {
		return loteServico;
	}

	public void setLoteServico(Integer loteServico) {
		this.loteServico = loteServico;
	}

	public Integer getTipoRegistro() {
		return tipoRegistro;
	}

	public void setTipoRegistro(Integer tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}

	public Integer getNumeroSequencial() {
		return numeroSequencial;
	}

	public void setNumeroSequencial(Integer numeroSequencial) {
		this.numeroSequencial = numeroSequencial;
	}

	public String getCodSegmentoRegDetalhe() {
		return codSegmentoRegDetalhe;
	}

	public void setCodSegmentoRegDetalhe(String codSegmentoRegDetalhe) {
		this.codSegmentoRegDetalhe = codSegmentoRegDetalhe;
	}

	public Integer getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(Integer tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public Integer getCodInstrucaoMovimento() {
		return codInstrucaoMovimento;
	}

	public void setCodInstrucaoMovimento(Integer codInstrucaoMovimento) {
		this.codInstrucaoMovimento = codInstrucaoMovimento;
	}

	public Integer getCodCamaraCentralizadora() {
		return codCamaraCentralizadora;
	}

	public void setCodCamaraCentralizadora(Integer codCamaraCentralizadora) {
		this.codCamaraCentralizadora = codCamaraCentralizadora;
	}

	public Integer getCodBancoFavorecido() {
		return codBancoFavorecido;
	}

	public void setCodBancoFavorecido(Integer codBancoFavorecido) {
		this.codBancoFavorecido = codBancoFavorecido;
	}

	public Integer getAgenciaMantenedoraContaFavorecido() {
		return agenciaMantenedoraContaFavorecido;
	}

	public void setAgenciaMantenedoraContaFavorecido(Integer agenciaMantenedoraContaFavorecido) {
		this.agenciaMantenedoraContaFavorecido = agenciaMantenedoraContaFavorecido;
	}

	public String getDvAgenciaMantenedoraContaFavorecido() {
		return dvAgenciaMantenedoraContaFavorecido;
	}

	public void setDvAgenciaMantenedoraContaFavorecido(String dvAgenciaMantenedoraContaFavorecido) {
		this.dvAgenciaMantenedoraContaFavorecido = dvAgenciaMantenedoraContaFavorecido;
	}

	public String getDvAgencia() {
		return dvAgencia;
	}

	public void setDvAgencia(String dvAgencia) {
		this.dvAgencia = dvAgencia;
	}

	public Long getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(Long contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public String getDvContaCorrente() {
		return dvContaCorrente;
	}

	public void setDvContaCorrente(String dvContaCorrente) {
		this.dvContaCorrente = dvContaCorrente;
	}

	public String getDvAgenciaConta() {
		return dvAgenciaConta;
	}

	public void setDvAgenciaConta(String dvAgenciaConta) {
		this.dvAgenciaConta = dvAgenciaConta;
	}

	public String getNomeFavorecido() {
		return nomeFavorecido;
	}

	public void setNomeFavorecido(String nomeFavorecido) {
		this.nomeFavorecido = nomeFavorecido;
	}

	public String getSeuNumero() {
		return seuNumero;
	}

	public void setSeuNumero(String seuNumero) {
		this.seuNumero = seuNumero;
	}

	public Integer getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Integer dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public String getTipoMoeda() {
		return tipoMoeda;
	}

	public void setTipoMoeda(String tipoMoeda) {
		this.tipoMoeda = tipoMoeda;
	}

	public Double getQuantidadeMoeda() {
		return quantidadeMoeda;
	}

	public void setQuantidadeMoeda(Double quantidadeMoeda) {
		this.quantidadeMoeda = quantidadeMoeda;
	}

	public Double getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento(Double valorPagamento) {
		this.valorPagamento = valorPagamento;
	}

	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	public Integer getDataRealPagamento() {
		return dataRealPagamento;
	}

	public void setDataRealPagamento(Integer dataRealPagamento) {
		this.dataRealPagamento = dataRealPagamento;
	}

	public Double getValorRealPagamento() {
		return valorRealPagamento;
	}

	public void setValorRealPagamento(Double valorRealPagamento) {
		this.valorRealPagamento = valorRealPagamento;
	}

	public String getOutrasInformacoes() {
		return outrasInformacoes;
	}

	public void setOutrasInformacoes(String outrasInformacoes) {
		this.outrasInformacoes = outrasInformacoes;
	}

	public String getCodFinalidadeDoc() {
		return codFinalidadeDoc;
	}

	public void setCodFinalidadeDoc(String codFinalidadeDoc) {
		this.codFinalidadeDoc = codFinalidadeDoc;
	}

	public String getCodFinalidadeTed() {
		return codFinalidadeTed;
	}

	public void setCodFinalidadeTed(String codFinalidadeTed) {
		this.codFinalidadeTed = codFinalidadeTed;
	}

	public String getCodFinalidadeComplementar() {
		return codFinalidadeComplementar;
	}

	public void setCodFinalidadeComplementar(String codFinalidadeComplementar) {
		this.codFinalidadeComplementar = codFinalidadeComplementar;
	}

	public Integer getAvisoFavorecido() {
		return avisoFavorecido;
	}

	public void setAvisoFavorecido(Integer avisoFavorecido) {
		this.avisoFavorecido = avisoFavorecido;
	}

	public String getCodOcorrenciasRetorno() {
		return codOcorrenciasRetorno;
	}

	public void setCodOcorrenciasRetorno(String codOcorrenciasRetorno) {
		this.codOcorrenciasRetorno = codOcorrenciasRetorno;
	}

	@Override
	public String toString() {
		// The widths passed below add up to 240 columns, plus the trailing newline, giving 241.
		StringBuilder sb = new StringBuilder(241);
		
		// Both checks run before anything is appended, so an invalid record yields no partial
		// text. The message concatenates nomeFavorecido, so a missing name shows as "null".
		if(this.codBancoCompensacao == null || this.codBancoCompensacao == 0) throw new IllegalArgumentException("Fornecedor '"+this.nomeFavorecido+"' sem código.");
		if(this.contaCorrente == null || this.contaCorrente == 0)throw new IllegalArgumentException("Fornecedor '"+this.nomeFavorecido+"' sem Conta Corrente.");
		// Append order fixes each field's column position; resizing or moving one field shifts
		// every field after it.
		sb.append(Util.Texto.strZero(this.codBancoCompensacao, 3));		//Código do banco na compensação
		sb.append(Util.Texto.strZero(this.loteServico, 4));				//Lote de serviço
		sb.append(Util.Texto.strZero(this.tipoRegistro, 1));             //Tipo de registro
		sb.append(Util.Texto.strZero(this.numeroSequencial, 5));         //Nº seqüencial do registro
		sb.append(Util.Texto.alinharEsquerda(this.codSegmentoRegDetalhe, 1)); //Cód. segmento do registro detalhe
		sb.append(Util.Texto.strZero(this.tipoMovimento, 1)); 			//Tipo do movimento 
		sb.append(Util.Texto.strZero(this.codInstrucaoMovimento, 2)); 	//Código de instrução para movimento 
		sb.append(Util.Texto.strZero(this.codCamaraCentralizadora, 3)); //Código da câmara centralizadora 
		sb.append(Util.Texto.strZero(this.codBancoFavorecido, 3));      //Código do banco do favorecido 
		sb.append(Util.Texto.strZero(this.agenciaMantenedoraContaFavorecido, 5));//Agência mantenedora da conta favorecido
		sb.append(Util.Texto.alinharEsquerda(this.dvAgenciaMantenedoraContaFavorecido, 1)); //DV agência mantenedora da conta favorecido
		sb.append(Util.Texto.strZero(this.contaCorrente, 12)); 			//Conta corrente 
		sb.append(Util.Texto.alinharEsquerda(this.dvContaCorrente, 1)); //DV da conta 
		sb.append(Util.Texto.alinharEsquerda(this.dvAgenciaConta, 1));  //DV agência / conta 
		sb.append(Util.Texto.alinharEsquerda(this.nomeFavorecido, 30));  //Nome do favorecido 
		sb.append(Util.Texto.alinharEsquerda(this.seuNumero, 20));       //Seu número 
		sb.append(Util.Texto.strZero(this.dataPagamento, 8));  //Data do pagamento 
		sb.append(Util.Texto.alinharEsquerda(this.tipoMoeda, 3));                  //Tipo de moeda 
		sb.append(Util.Texto.strZero(dec(0.0, 5), 15));				//Qtd. de moeda 
		// For example, valorPagamento 1234.5 becomes dec "123450", which is then passed to strZero
		// with width 15.
		sb.append(Util.Texto.strZero(dec(this.valorPagamento, 2), 15));//Valor do pagamento 
		sb.append(Util.Texto.alinharEsquerda(this.nossoNumero, 20));        //Nosso número 
		sb.append(Util.Texto.strZero(this.dataRealPagamento, 8)); //Data real da efetivação
		sb.append(Util.Texto.strZero(dec(this.valorRealPagamento, 2), 15));//Valor real da efetivacao 
		sb.append(Util.Texto.alinharEsquerda(this.outrasInformacoes, 40)); //Outras informações 
		sb.append(Util.Texto.alinharEsquerda(this.codFinalidadeDoc, 2));      //Cód. finalidade DOC 
		sb.append(Util.Texto.alinharEsquerda(this.codFinalidadeTed, 5));      //Cód. finalidade TED 
		sb.append(Util.Texto.alinharEsquerda(this.codFinalidadeComplementar, 2)); //Cód. finalidade complementar 
		// Three reserved columns, filled from an empty string.
		sb.append(Util.Texto.alinharEsquerda("", 3));    //Reservado (Uso Banco)
		sb.append(Util.Texto.strZero(this.avisoFavorecido, 1));                    //Aviso ao favorecido
		sb.append(Util.Texto.alinharEsquerda(this.codOcorrenciasRetorno,10)); //Ocorrências para retorno (Uso Banco)

		// Ends the record with a newline, so concatenated records come out one per line.
		sb.append('\n');
		
		return sb.toString();
	}
	
	/**
	 * Converte o valor para texto sem ponto decimal, com exatamente casasDecimais
	 * casas decimais (excedentes são arredondadas), ex: 2.1 com 2 casas -> 210
	 */
	public static Object dec( Double valor, int casasDecimais){ 
		// A null value counts as zero, so dec(null, 2) returns "000".
		if(valor==null)valor=0.0;
		// Rounds at the requested scale before any text work, so the later string has at most
		// casasDecimais decimals. Going through Double.toString keeps the rounding on the printed
		// decimal form, e.g. 2.345 with 2 places becomes 2.35.
		valor = new java.math.BigDecimal(Double.toString(valor)).setScale(casasDecimais, java.math.RoundingMode.HALF_UP).doubleValue();

		// Double.toString gives the shortest decimal form, e.g. 10.0 prints as "10.0".
		// toPlainString expands exponent forms: 1.0E7 becomes "10000000", with no dot.
		String value = new java.math.BigDecimal(Double.toString(valor)).toPlainString();//Ex: 3452.32
		int dotIdx=value.indexOf(".");
		StringBuilder sb = new StringBuilder();
		
		sb.append( value.replaceAll("\\.", "") ); //Subst. o ponto por vazio.
		// Reached for whole values whose Double.toString used an exponent, e.g. dec(1.0E7, 2)
		// gives "10000000" plus two zeros, "1000000000". Here the loop appends exactly
		// casasDecimais zeros, because dotIdx is reset to 0.
		if(dotIdx==-1){//Se não tem casas decimais
			dotIdx=0;
			for(int i=0; i<casasDecimais-dotIdx; i++)
				sb.append("0"); //Preenche as casas decimais
		}
		//Tem ponto decimal.
		else{

			// Counts the digits after the dot. After rounding this exceeds casasDecimais only when
			// casasDecimais is 0 and the text ends in ".0"; e.g. "10.0" gives sb "100" with one
			// extra digit, which the delete removes to leave "10".
			int posDotLength = value.substring(1+dotIdx).length();
			//Tem mais casas decimais que o pedido, trunca.
			if( posDotLength > casasDecimais ) {
				//Remove o que passa de casasDecimais. 
				sb.delete(sb.length()-(posDotLength-casasDecimais), sb.length()); 
			}
			//Preenche casas decimais.
			else {
				// Pads missing decimals, e.g. "9.99" with 3 places gives "999" plus "0", which is
				// "9990". Values below 1 keep their leading zero: 0.5 with 2 places gives "050".
				for(int i=0; i<casasDecimais-posDotLength; i++)
					sb.append("0"); //Preenche as casas decimais que faltam
			}
		}
		
		// Digits beyond casasDecimais are rounded half up. dec(9.99, 1) returns "100", and
		// dec(9.99, 0) returns "10".
		return sb.toString();
	}

	/**
	 * Prints sample conversions. Traced through dec, the lines are 10, 100, 1000, 10000,
	 * 100000000000 (12 digits), 10, 100, 999, 9990 and 99900.
	 */
	public static void main(String[] args) {
		System.out.println(dec(10.00, 0));
		System.out.println(dec(10.00, 1));
		System.out.println(dec(10.00, 2));
		System.out.println(dec(10.00, 3));
		System.out.println(dec(10.00, 10));
		System.out.println(dec(9.99, 0));
		System.out.println(dec(9.99, 1));
		System.out.println(dec(9.99, 2));
		System.out.println(dec(9.99, 3));
		System.out.println(dec(9.99, 4));
	}
}
